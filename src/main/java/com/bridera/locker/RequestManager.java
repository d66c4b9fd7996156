package com.bridera.locker;

import android.content.Context;

import com.bridera.lockersuit.GlobalConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches cloud config lists from the config server (CON_HOST_URL of LockerInitializer) and keeps
 * each as "action.dat" in the files directory, where FileStore reads it. Call it off the main
 * thread.
 */
public class RequestManager {

    public interface RequestCallback {
        void onFinish();
    }

    private static RequestManager instance;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * A list the server does not answer keeps its old file; the callback hears once all are done.
     */
    public void request(int type, int[] actionIds, RequestCallback callback) {
        Context context = GlobalConfig.getContext();
        for (int actionId : actionIds) {
            try {
                // Each id is fetched on its own; a failure is logged and the loop goes on with the
                // next id.
                byte[] list = fetch(ServerSetting.resolve(LockerInitializer.getConfig("CON_HOST_URL")
                        + "/config?type=" + type + "&action=" + actionId));
                if (list != null) {
                    // Written only after the whole body is read, so a non-200 answer or a failed
                    // read leaves the old file; id 12 becomes "12.dat".
                    FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), actionId + ".dat"));
                    out.write(list);
                    out.close();
                }
            } catch (Exception e) {
                Logger.warn("RequestManager", "action " + actionId + ": " + e);
            }
        }
        // Called even when every fetch failed.
        if (callback != null) {
            callback.onFinish();
        }
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Without these timeouts one silent host would hold up the whole loop.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read answers -1 at the end of the stream and never 0 for a non-empty buffer, so the
            // loop stops only at the end.
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
