/*
 * Turns broadcast intents relayed from the background process into foreground actions. These are
 * launching the locker, settings, weather-detail or preview screen, or clearing the module config
 * list. LockerForegroundService calls processBroadcast from its message handler, so every action
 * runs on that handler's thread. A locker start also stores the start time and a test flag on
 * LockerManager, applies a one-shot cloud reset of the guide state, and marks an ad session as
 * started. Unknown actions are ignored.
 */
package com.bridera.lockersuit.foreground;

import android.content.Context;
import android.content.Intent;

import com.bridera.locker.AppLogger;
import com.bridera.locker.ModuleInitializer;
import com.bridera.lockersuit.MainPageStarter;
import com.bridera.lockersuit.background.CloudCmdProvider;
import com.bridera.lockersuit.ui.LockerMainActivity;
import com.bridera.lockersuit.ui.LockerMainPreviewActivity;
import com.bridera.lockersuit.ui.LockerSettingsActivity;
import com.bridera.lockersuit.ui.WeatherDetailActivity;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.AdSessionUtils;
import com.bridera.lockersuit.utils.FloatWindowChecker;
import com.bridera.lockersuit.utils.JunkPrefs;

public class ForegroundBroadcastHandler {
    private Context context;

    public ForegroundBroadcastHandler(Context ctx) {
        context = ctx;
    }

    public void processBroadcast(Intent intent) {
        String action = intent.getAction();
        AppLogger.log("rjh", "processBroadcast: " + action);
        // A null action is ignored here, or equals would throw. Intents with no action are not filtered
        // out before this point.
        if (action == null) {
            return;
        }
        if (action.equals("com.bridera.lockersuit.bg.START_FLOAT_LOCKER")) {
            // An absent test extra reads as false. An absent start time reads as -1, which is
            // stored on LockerManager unchanged.
            LockerManager.getInstance().testFlags.put("TEST_MODE_NIGHT_TO_DAY", intent.getBooleanExtra("TEST_MODE_NIGHT_TO_DAY", false));
            int lockerStartType = intent.getIntExtra("start_locker_type", 0);
            long startTime = intent.getLongExtra("locker_start_time", -1);
            LockerManager.getInstance().setStartTime(startTime);
            // start_locker_type picks the path. 1 starts LockerMainActivity directly. 2 checks
            // float-window permission asynchronously and leaves the launch to MainPageStarter's
            // callback. Any other value, including a missing extra (read as 0), also starts
            // LockerMainActivity.
            if (lockerStartType == 1) {
                try {
                    Intent lockerIntent = new Intent(context, LockerMainActivity.class);
                    // The context is a Service, not an Activity, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                    lockerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // scenario_type is copied through, defaulting to 2 when the incoming intent
                    // lacks it.
                    lockerIntent.putExtra("scenario_type", intent.getIntExtra("scenario_type", 2));
                    context.startActivity(lockerIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (lockerStartType == 2) {
                FloatWindowChecker.checkFloatWindowAsync(context, new MainPageStarter(context).getPermissionCallback());
            } else {
                try {
                    Intent lockerIntent = new Intent(context, LockerMainActivity.class);
                    lockerIntent.putExtra("scenario_type", intent.getIntExtra("scenario_type", 2));
                    lockerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(lockerIntent);
                } catch (Exception e) {
                }
            }
            // Runs before markSessionStart, because resetAllTimeGuide reads isSessionStarted to
            // decide whether to wipe the guide state.
            resetAllTimeGuide();
            AdSessionUtils.markSessionStart();
        } else if (action.equals("com.bridera.lockersuit.bg.START_SETTINGS")) {
            // Unlike the locker launch, the settings, weather and preview launches are not wrapped
            // in try/catch, so a failure to start the activity propagates to the caller.
            Intent lockerIntent = new Intent(context, LockerSettingsActivity.class);
            lockerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockerIntent);
            AdSessionUtils.markSessionStart();
        } else if (action.equals("com.bridera.lockersuit.bg.ACTION_OPEN_WEATHER_DETAIL")) {
            Intent detailIntent = new Intent(context, WeatherDetailActivity.class);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detailIntent);
        } else if (action.equals("com.bridera.lockersuit.bg.START_PREVIEW")) {
            Intent lockerIntent = new Intent(context, LockerMainPreviewActivity.class);
            lockerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockerIntent);
        } else if (action.equals("com.bridera.lockersuit.ACTION_CLEAR_CONFIG_LIST")) {
            ModuleInitializer.clearConfigList();
        }
    }

    // Applies the cloud "reset_all_time_guide" switch once, then clears it
    private void resetAllTimeGuide() {
        boolean resetGuide = CloudCmdProvider.getCloudBoolean("reset_all_time_guide", false);
        boolean sessionStart = AdSessionUtils.isSessionStarted();
        // With the switch on and no ad session started yet, all guide state in JunkPrefs is wiped
        // and marked as reset. With a session already started, only the switch is cleared, so that
        // wipe is skipped for good. With the switch off, nothing changes.
        if (resetGuide && !sessionStart) {
            // The cloud flag is cleared first, so one setting of the switch triggers at most one
            // wipe.
            CloudCmdProvider.putCloudBoolean("reset_all_time_guide", false);
            JunkPrefs.getInstance(context).setGuideFinished(false);
            JunkPrefs.getInstance(context).resetGuideCount();
            JunkPrefs.getInstance(context).setGuideTime(0);
            JunkPrefs.getInstance(context).clearGuideState();
            JunkPrefs.getInstance(context).clearGuideRecords();
            JunkPrefs.getInstance(context).setGuideReset(true);
        } else if (resetGuide && sessionStart) {
            CloudCmdProvider.putCloudBoolean("reset_all_time_guide", false);
        }
    }
}
