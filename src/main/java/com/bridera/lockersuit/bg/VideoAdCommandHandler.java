/*
 * Runs video-ad commands and reports the ad loader's outcomes. handleCommand starts an ad request,
 * or passes click and show events with their URL to AdResourceLoader. The loader is given the
 * main-looper handler, which turns two groups of failure codes into StatReporter text reports. The
 * handler turns message 3005 into command 3001, forwarded through ForegroundServiceConnector with
 * the request type, result and AdInfo. The handler field is initialized before the constructor
 * body runs, so setHandler receives a live handler.
 */
package com.bridera.lockersuit.bg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.bridera.locker.ILockerCallback;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.CommonUtils;
import com.bridera.lockersuit.videoad.AdInfo;
import com.bridera.lockersuit.videoad.AdRequestFactory;
import com.bridera.lockersuit.videoad.AdResourceLoader;

public class VideoAdCommandHandler {
    private static final String TAG = VideoAdCommandHandler.class.getSimpleName();
    private static VideoAdCommandHandler instance;
    private Context context;
    private AdResourceLoader adLoader;
    private AdRequestFactory adCache;

    private VideoAdCommandHandler(Context c) {
        context = c;
        adLoader = new AdResourceLoader(context);
        adCache = new AdRequestFactory(context);
        adLoader.setHandler(handler);
    }

    /**
     * Lazily creates one instance without locking, and the first context passed is kept.
     */
    public static VideoAdCommandHandler getInstance(Context c) {
        if (instance == null) {
            instance = new VideoAdCommandHandler(c);
        }
        return instance;
    }

    public void handleCommand(int command, Bundle data, Bundle result,
                              ILockerCallback callback) {
        CommonUtils.log(TAG, "command: " + command);
        switch (command) {
            case 6001:
                // The URL comes from AdRequestFactory and goes to the loader, whose outcome
                // returns later as messages to handler.
                String url = adCache.buildAdRequest().getUrl();
                adLoader.requestAd(url);
                // When no advertising id is available the request still goes out, and a 2518
                // message is also posted with arg1 -8, arg2 -1 and null obj. messageToStrings then
                // yields {"-8", "-1", null}, which is reported like the loader's own failures.
                if (!adCache.isAdvertisingIdAvailable()) {
                    Message msg = handler.obtainMessage(2518);
                    msg.arg1 = -8;
                    msg.arg2 = -1;
                    msg.obj = null;
                    msg.sendToTarget();
                }
                break;
            case 6002:
                int clickEvent = data.getInt("msg_type");
                String clickUrl = data.getString("url");
                adLoader.reportClickEvent(clickEvent, clickUrl);
                break;
            case 6003:
            // Codes 6003 and 6004 share one path, both reporting their msg_type and url through
            // reportEvent.
            case 6004:
                int showEvent = data.getInt("msg_type");
                String showUrl = data.getString("url");
                adLoader.reportEvent(showEvent, showUrl);
                break;
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2511:
                case 2512:
                case 2513:
                case 2514: {
                    // Both failure groups report the same three strings with the message code as
                    // source text. They differ only in the numeric first argument passed to
                    // StatReporter.
                    String[] strs = messageToStrings(msg);
                    StatReporter.getInstance().reportTextsWithSource(
                            397562, strs, msg.what + "",
                            false);
                    CommonUtils.log(TAG, "request fail: " + strs[0] + " "
                            + strs[1] + " " + strs[2]);
                    break;
                }
                case 2516:
                case 2517:
                case 2518:
                case 2519: {
                    String[] strs = messageToStrings(msg);
                    StatReporter.getInstance().reportTextsWithSource(
                            397570, strs, msg.what + "",
                            false);
                    CommonUtils.log(TAG, "request fail: " + strs[0] + " "
                            + strs[1] + " " + strs[2]);
                    break;
                }
                case 3005: {
                    CommonUtils.log(TAG, "SEND_RESULT: ");
                    // Without an AdInfo in obj nothing is forwarded.
                    if (msg.obj == null) {
                        CommonUtils.log(TAG, "SEND_RESULT msg is null");
                        break;
                    }
                    Bundle data = new Bundle();
                    data.putInt("request_type", msg.arg1);
                    data.putInt("request_result", msg.arg2);
                    data.putParcelable("video_ad_info", (AdInfo) msg.obj);
                    Bundle reply = new Bundle();
                    // The reply is never read, and dispatchCommand drops the command if no
                    // foreground connection exists.
                    forwardCommand(3001, data, reply, null);
                    break;
                }
            }
        }
    };

    private String[] messageToStrings(Message msg) {
        // arg1 and arg2 become decimal text. obj is cast to String, so it must hold a String or
        // null.
        return new String[]{msg.arg1 + "", msg.arg2 + "", (String) msg.obj};
    }

    private void forwardCommand(int command, Bundle data, Bundle result, IBinder binder) {
        try {
            ForegroundServiceConnector.getInstance(context).dispatchCommand(command, data, result, binder);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
}
