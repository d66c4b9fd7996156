package com.bridera.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.bridera.stubserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the app in Robolectric from its launcher intent and does the system's part that
 * Robolectric leaves to the caller: it creates the services the app starts and calls
 * onStartCommand, hands the real binder of a bound service of the app to the ServiceConnection
 * (binding anything that does not resolve fails, as on a device) and calls onUnbind once its last
 * connection unbinds, registers the media provider, opens the activities the app starts, and
 * turns System.exit into a recorded process end. Taps are clicks on views found by their id names.
 */
public class StartDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * One controller per service class name, in the order the services were created.
     */
    public final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * The back stack. The last entry is the screen showing.
     */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<Intent> startedActivities = new ArrayList<>();
    public final List<Intent> startedServices = new ArrayList<>();
    /**
     * Counts the System.exit calls that settle caught.
     */
    public int exits;
    /**
     * Each start command gets the next id, from 1 up.
     */
    private int startId;
    private ShadowInstrumentation instrumentation;
    /**
     * Robolectric keeps listing every unbound connection, so each connection is acted on only
     * once.
     */
    private final Set<ServiceConnection> unbound = new HashSet<>();
    /** The components of bind intents, which Robolectric lists with the started services. */
    private final Set<ComponentName> bindTargets = Collections.newSetFromMap(new IdentityHashMap<ComponentName, Boolean>());

    /** Starts the app as the launcher does, its servers pointed at LocalServer, and settles. */
    public static StartDriver launch() throws Exception {
        LocalServer.start(0);
        StartDriver driver = new StartDriver();
        driver.prepareSystem();
        // Null when the package has no launcher activity, and open then fails.
        driver.open(driver.app.getPackageManager().getLaunchIntentForPackage(driver.app.getPackageName()));
        driver.settle();
        return driver;
    }

    private void prepareSystem() throws Exception {
        final PackageManager pm = app.getPackageManager();
        // Frames run as the clock advances, so an endless animation cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        // the device's media provider, which Robolectric lacks
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        // As on a device, unbindService does not call onServiceDisconnected, which comes only when
        // a service's process dies.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Robolectric asks this list whether a bind must fail. Every component asked about is
        // noted as a bind target, and a null or unresolvable one fails the bind.
        field(ShadowInstrumentation.class, "unbindableComponents").set(instrumentation, new ArrayList<ComponentName>() {
            @Override
            public boolean contains(Object component) {
                bindTargets.add((ComponentName) component);
                return component == null || pm.resolveService(new Intent().setComponent((ComponentName) component), 0) == null;
            }
        });
        // a bind intent reaches its component whatever action it names
        field(ShadowInstrumentation.class, "serviceConnectionDataForIntent").set(instrumentation, new HashMap<Object, Object>() {
            @Override
            public Object getOrDefault(Object key, Object fallback) {
                ComponentName component = ((Intent.FilterComparison) key).getIntent().getComponent();
                return super.getOrDefault(component == null ? key : new Intent.FilterComparison(new Intent().setComponent(component)), fallback);
            }
        });
        // One binder per service declared in the manifest. The call fails if the manifest declares
        // none.
        for (ServiceInfo info : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            ComponentName component = new ComponentName(app, info.name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component,
                    new BoundBinder(info.name));
        }
        // Since System.setSecurityManager is deprecated, Java 18 and later accept it only with
        // -Djava.security.manager=allow.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // An exit is trapped only when an app frame is on the stack. The driver and the
                // Start* tests are left out, so an exit from the test runner still ends the JVM.
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().startsWith("com.bridera.") && !frame.getClassName().startsWith("com.bridera.main.Start")) {
                        // Throwing here makes System.exit return with this exception instead of
                        // ending the JVM. settle catches it.
                        throw new ProcessExit();
                    }
                }
            }
        });
    }

    private static java.lang.reflect.Field field(Class<?> cls, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The component a connection was bound to, as Robolectric keeps it, or null. */
    private ComponentName boundComponent(ServiceConnection connection) throws Exception {
        // Reads private Robolectric fields by name, so a renamed field breaks this lookup.
        Object data = ((Map<?, ?>) field(ShadowInstrumentation.class, "serviceConnectionDataForServiceConnection")
                .get(instrumentation)).get(connection);
        return data == null ? null : (ComponentName) field(data.getClass(), "componentNameForBindService").get(data);
    }

    /** Ends the exit trap; call when done. */
    public void close() {
        System.setSecurityManager(null);
    }

    /** The binder the system hands over for a bound service: the service's own, made on first use. */
    private class BoundBinder extends Binder {
        private final String name;
        /**
         * Cached, so the service's onBind runs once per binder.
         */
        private IBinder real;

        BoundBinder(String name) {
            this.name = name;
        }

        private IBinder real() {
            if (real == null) {
                // Creates the service on first use, so a bind alone brings it up, as on a device.
                real = service(name).get().onBind(new Intent().setComponent(new ComponentName(app, name)));
            }
            return real;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Hands over the service's own local object, so callers in this process skip
            // parceling.
            return real().queryLocalInterface(descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls that go through transact are forwarded to the real binder.
            return real().transact(code, data, reply, flags);
        }
    }

    /**
     * A SecurityException, which checkExit may throw out of System.exit. settle looks for it along
     * the cause chain.
     */
    static class ProcessExit extends SecurityException {
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(String name) {
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                // A service is created, with onCreate run, on its first start or bind.
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, controller);
        }
        return controller;
    }

    private void open(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        // resolveActivity returns null when nothing handles the intent.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            // a system page or another app's page (the store, a browser): recorded, the app's screen stays
            startedActivities.add(intent);
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        // The screen below is only paused and stopped, so step can restart it once the new screen
        // finishes.
        if (!activities.isEmpty()) {
            current().pause().stop();
        }
        startedActivities.add(intent);
        // setup runs create, start, resume and makes the window visible.
        activities.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /**
     * Runs the main looper, the started services and the started activities until nothing more
     * happens; a finished activity gives the screen back to the one below.
     */
    public void settle() throws Exception {
        // Ends after 5 quiet rounds in a row, each followed by 20 ms of real sleep, which gives
        // other threads about 100 ms to post work. There is no upper bound, so an app that never
        // stops posting keeps settle running.
        for (int quiet = 0; quiet < 5; ) {
            boolean busy;
            try {
                busy = step();
            } catch (RuntimeException e) {
                Throwable cause = e;
                // The controllers may wrap the exit in other RuntimeExceptions, so the whole cause
                // chain is searched.
                while (cause != null && !(cause instanceof ProcessExit)) {
                    cause = cause.getCause();
                }
                if (cause == null) {
                    throw e;
                }
                // An exit counts as work, and the app keeps running in this JVM.
                exits++;
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
            if (!busy) {
                Thread.sleep(20);
            }
        }
    }

    /** One round of the system's work; Robolectric's controllers run the looper too. */
    private boolean step() throws Exception {
        boolean busy = false;
        // Each round advances the clock by 100 ms, which also drives the paused Choreographer's
        // frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Robolectric lists bindService calls among the started services. These go to
            // BoundBinder and must not get onStartCommand.
            if (bindTargets.contains(intent.getComponent())) {
                continue;
            }
            startedServices.add(intent);
            ServiceController<? extends Service> controller = service(intent.getComponent().getClassName());
            // Flags 0, with the next start id.
            controller.withIntent(intent).startCommand(0, ++startId);
            busy = true;
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            open(intent);
            busy = true;
        }
        for (ServiceConnection connection : shadowOf(app).getUnboundServiceConnections()) {
            // For a connection already seen, add returns false and the component is null, so
            // nothing happens again.
            ComponentName component = unbound.add(connection) ? boundComponent(connection) : null;
            if (component != null && services.containsKey(component.getClassName())) {
                boolean stillBound = false;
                // The service is unbound only once no other connection to the same component is
                // still bound.
                for (ServiceConnection other : shadowOf(app).getBoundServiceConnections()) {
                    stillBound |= component.equals(boundComponent(other));
                }
                if (!stillBound) {
                    services.get(component.getClassName()).unbind();
                    busy = true;
                }
            }
        }
        // The bottom activity stays even while finishing, so current() always has a screen.
        while (activities.size() > 1 && current().get().isFinishing()) {
            activities.remove(activities.size() - 1).pause().stop().destroy();
            // restart then resume matches what the system calls on the screen that comes back.
            current().restart().resume();
            busy = true;
        }
        return busy;
    }

    public ActivityController<? extends Activity> current() {
        // Throws when no activity is open.
        return activities.get(activities.size() - 1);
    }

    /** Clicks the view with this id name on the screen showing, then settles. */
    public StartDriver tap(String idName) throws Exception {
        Activity activity = current().get();
        int id = activity.getResources().getIdentifier(idName, "id", app.getPackageName());
        // getIdentifier returns 0 for an unknown name.
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getName());
        }
        // performClick does not check visibility, so a hidden view can still be tapped.
        view.performClick();
        settle();
        return this;
    }

    /** The texts shown on the screen, one a line. */
    public String screenText() {
        StringBuilder text = new StringBuilder();
        collect(current().get().getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Skips INVISIBLE and GONE subtrees alike. Views scrolled away or of zero size still
        // count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Draws the screen showing into target/name.png. */
    public File saveScreen(String name) throws Exception {
        View decor = current().get().getWindow().getDecorView();
        // At least 1×1, since createBitmap rejects a zero width or height before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory, and the target folder must already exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
