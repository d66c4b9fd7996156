/*
 * Drives the video ad page on the locker. It fetches the current ad record from a foreground
 * service through ForegroundBinderProxy codes, plays the ad's video in a VideoAdView, shows the
 * end-card image, and reports impression, completion and click events through the same proxy. One
 * instance is created lazily, and its constructor registers for page lifecycle callbacks and for
 * screen and volume broadcasts. showAd loads adRecord, which getAdPath, setPlayState and updateAd
 * all read afterwards. A main-looper Handler sequences the delayed work, and most exits hand the
 * record back with code 6006 before popping the page or closing the locker.
 */
package com.bridera.lockersuit.visualad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bridera.locker.Logger;
import com.bridera.locker.ThreadPoolManager;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.ui.mainpage.AdCloseReason;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.AnimationHelper;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.StatReporter;

public class VideoAdPresenter implements PageLifecycle {

    private final static String TAG = VideoAdPresenter.class.getSimpleName();

    /**
     * Message codes for the handler below.
     */
    private static final int MSG_DISMISS_PAGE = 56146;
    private static final int MSG_SHOW_TIPS_ANIMATION = 56147;
    private static final int MSG_HIDE_TIPS_ANIMATION = 56148;
    private static final int MSG_DELAY_TO_REQUEST_VIDEO_AD = 56149;
    private static final int MSG_UPDATE_VIDEO_PROGRESS = 56150;
    private static final int MSG_INNER_VIDEO_AD_LOADED = 56151;

    /**
     * Selectors for getAdPath: the PATH_ kinds build file paths under adRecord.resDir, and the
     * URL_ kinds return tracker and action URLs taken from the XML.
     */
    private static final int PATH_INFO_XML = 2001;
    private static final int PATH_VIDEO = 2002;
    private static final int PATH_END_CARD = 2003;
    private static final int URL_IMPRESSION = 2004;
    private static final int URL_COMPLETION = 2005;
    private static final int URL_ACTION = 2006;

    private VideoAdView videoView;
    private Context context;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * True when the player is taken to be silent; seeded from the music stream volume and flipped
     * by the volume button.
     */
    private boolean muted;
    private AnimationHelper adManager;

    /**
     * Lazily created single instance; it keeps the Context it was first built with.
     */
    private static VideoAdPresenter instance;

    private AdRecord adRecord;

    private VideoAdPresenter(Context context) {
        this(context, new VideoAdView(context));
    }

    private VideoAdPresenter(Context context, View view) {
        this.context = context;
        videoView = (VideoAdView) view;
        videoView.setListener(clickListener);
        LockerManager.getInstance().addLifecycle(this);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        adManager = AnimationHelper.getInstance();
        // A music volume of zero starts the presenter muted and shows the mute icon.
        muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        videoView.setVolumIcon(!muted);
        IntentFilter intentFilter = new IntentFilter();
        // Matched by the same literal string in screenReceiver.
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.context.registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Later calls return the existing instance and ignore the context argument.
     */
    public static VideoAdPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new VideoAdPresenter(context);
        }
        return instance;
    }

    public VideoAdView getView() {
        return videoView;
    }

    public void requestAd() {
        DeviceUtils.log(TAG, "requestAd");
        // Nothing is requested unless AdUtils.enabled is set. The binder call with code 6001 runs
        // on the thread pool so the caller does not block, and its reply is ignored.
        if (AdUtils.enabled) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle requestData = new Bundle();
                        Bundle replyData = new Bundle();
                        ForegroundBinderProxy.getInstance().start(6001, requestData, replyData, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };
            ThreadPoolManager.getInstance().addTask(runnable, "requestAd");
        }
    }

    /**
     * Synchronous binder call on the caller's thread, carrying the event's msg type and tracker
     * URL. A RemoteException is only printed, so that event is not delivered.
     */
    public void reportEvent(int code, int msgType, String urlFromXml) {
        Bundle bundle = new Bundle();
        bundle.putInt("msg_type", msgType);
        bundle.putString("url", urlFromXml);
        try {
            ForegroundBinderProxy.getInstance().start(code, bundle, null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cover stays shown until MSG_INNER_VIDEO_AD_LOADED, 200 ms after the player is prepared.
     * With no active ad the page is popped at once; otherwise getActiveAd has already set
     * adRecord, which every later step reads.
     */
    public void showAd() {
        videoView.showCover();
        muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        videoView.setVolumIcon(!muted);
        adRecord = getActiveAd();
        if (adRecord == null) {
            LockerManager.getInstance().getController().popPage();
        } else {
            Logger.debug(TAG, "IMPRE_URL: " + getAdPath(URL_IMPRESSION));
            // The impression is reported when playback is requested, before the video is prepared.
            reportEvent(6003, 2516, getAdPath(URL_IMPRESSION));
            videoView.setPlayerListeners(completionListener, preparedListener, errorListener);
            Logger.debug(TAG, "Video path: " + getAdPath(PATH_VIDEO));
            videoView.playVideo(getAdPath(PATH_VIDEO));
            StatReporter.reportText(397547, null, false);
            setPlayState(1);
            // Tips appear after 500 ms and are hidden at 4500 ms, so they stay up about four
            // seconds.
            handler.sendEmptyMessageDelayed(MSG_SHOW_TIPS_ANIMATION, 500);
            handler.sendEmptyMessageDelayed(MSG_HIDE_TIPS_ANIMATION, 4500);
        }
    }

    /**
     * One listener serves the player area, the close button and the volume button, told apart by
     * view id as wired in VideoAdView.setListener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R2.Id.video_player_layout) {
                DeviceUtils.log(TAG, "video click:");
                StatReporter.reportText(397558, null, true);
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                String actionUrl = getAdPath(URL_ACTION);
                openAdUrl(actionUrl);
                videoView.setMainPicVisible(false);
                // The next ad is requested at once, before this one is handed back and the page
                // leaves.
                handler.sendEmptyMessage(MSG_DELAY_TO_REQUEST_VIDEO_AD);
                // openAdUrl already calls updateAd(true) when the URL is non-empty, so the page is
                // closed here only when there is no URL.
                if (TextUtils.isEmpty(actionUrl)) {
                    updateAd(false);
                }
            } else if (v.getId() == R2.Id.quit_ad) {
                videoView.stopPlayback();
                videoView.setMainPicVisible(false);
                handler.sendEmptyMessage(MSG_DELAY_TO_REQUEST_VIDEO_AD);
                // Closing hands the record back and only pops this page; it does not close the
                // locker.
                updateAd(false);
            } else if (v.getId() == R2.Id.volume) {
                // The muted flag flips only while a prepared player is playing; otherwise only the
                // icon changes.
                if (muted) {
                    videoView.setVolumIcon(true);
                    if (videoView.isPlaying() && mediaPlayer != null) {
                        mediaPlayer.setVolume(1f, 1f);
                        muted = false;
                    }
                } else {
                    videoView.setVolumIcon(false);
                    if (videoView.isPlaying() && mediaPlayer != null) {
                        mediaPlayer.setVolume(0f, 0f);
                        muted = true;
                    }
                }
            }
        }
    };

    /**
     * On completion the state becomes 2 and the video is hidden, leaving the end-card image set at
     * prepare time. Progress ticks stop and the next ad is requested, but the page stays until the
     * user clicks or closes.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            reportEvent(6004, 2517, getAdPath(URL_COMPLETION));
            setPlayState(2);
            videoView.hideVideo();
            mediaPlayer = null;
            handler.removeMessages(MSG_UPDATE_VIDEO_PROGRESS);
            handler.sendEmptyMessage(MSG_DELAY_TO_REQUEST_VIDEO_AD);
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
            }
            // The player is kept so the volume button and volume broadcasts can change its volume.
            mediaPlayer = mp;
            mp.setLooping(false);
            // The seek bar's max becomes the duration in milliseconds, matching the positions sent
            // by the progress ticks.
            videoView.resetProgress(mp.getDuration());
            mp.start();
            // The cover hides 200 ms after start, and progress ticks begin after 100 ms.
            handler.sendEmptyMessageDelayed(MSG_INNER_VIDEO_AD_LOADED, 200);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_VIDEO_PROGRESS, 100);
            videoView.setVideoEndCard(getAdPath(PATH_END_CARD));
        }
    };

    /**
     * Returning true marks the error as handled, so VideoView does not also fire its completion
     * listener after this.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Shows the player's what and extra codes. It then clears progress ticks and the
            // player reference, requests the next ad, and hands the record back while popping the
            // page.
            Toast.makeText(context, "Player error occur: " + what + " " + extra, Toast.LENGTH_SHORT).show();
            handler.removeMessages(MSG_UPDATE_VIDEO_PROGRESS);
            mediaPlayer = null;
            handler.sendEmptyMessage(MSG_DELAY_TO_REQUEST_VIDEO_AD);
            updateAd(false);
            return true;
        }
    };

    /**
     * If Google Play is installed, the text after the last "package_name=" is opened in the
     * market. For example, "...?package_name=a.b" opens "a.b". Without that marker, or without
     * Play, the URL opens in a browser.
     */
    private void openAdUrl(String destUrl) {
        if (!TextUtils.isEmpty(destUrl)) {
            boolean gpInstalled = DeviceUtils.isGooglePlayInstalled(context);
            String[] ads = destUrl.split("package_name=");
            if (gpInstalled && ads.length > 1) {
                String packageName = ads[ads.length - 1];
                DeviceUtils.openMarket(context, packageName);
                // Only the market path reports the click through code 6002; the browser path
                // records a stat event only.
                reportEvent(6002, 2519, destUrl);
            } else {
                StatReporter.reportText(397596, null, true);
                DeviceUtils.openUrl(context, destUrl);
            }
            // Any non-empty URL ends the ad with updateAd(true), which closes the locker with
            // AD_CLICKED.
            updateAd(true);
        }
    }

    /**
     * Bound to the main looper, so all message handling and the view work in it run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DISMISS_PAGE:
                    LockerManager.getInstance().getController().popPage();
                    break;
                case MSG_SHOW_TIPS_ANIMATION:
                    adManager.showTipAnimation(videoView.getDetailView(), context);
                    break;
                case MSG_HIDE_TIPS_ANIMATION:
                    adManager.hideTipAnimation(videoView.getDetailView(), context);
                    break;
                case MSG_DELAY_TO_REQUEST_VIDEO_AD:
                    requestAd();
                    break;
                case MSG_UPDATE_VIDEO_PROGRESS:
                    videoView.setProgress(videoView.getCurrentPos());
                    // Reschedules itself every 100 ms; completion, error, hiding, destruction,
                    // back press and screen off remove it.
                    sendEmptyMessageDelayed(MSG_UPDATE_VIDEO_PROGRESS, 100);
                    break;
                case MSG_INNER_VIDEO_AD_LOADED: // 视频开始播放后
                    videoView.hideCover();
                    break;
            }
        }
    };

    @Override
    public void onHidden() {
        DeviceUtils.log(TAG, "video onPause(): " + videoView.isPlaying());
        // Only an ad that is still playing is stopped, handed back and popped; ticks are cleared
        // either way.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
            updateAd(false);
        }
        handler.removeMessages(MSG_UPDATE_VIDEO_PROGRESS);
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onDestroyed() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so the exception is swallowed.
            context.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
        }
        mediaPlayer = null;
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        handler.removeMessages(MSG_UPDATE_VIDEO_PROGRESS);
        Logger.debug(TAG, "VideoAdPresenter: set null");
        // With adRecord cleared, getAdPath needs a new showAd before it is used again.
        adRecord = null;
    }

    @Override
    public boolean onBackPressed() {
        // Stops playback and progress ticks without handing the record back.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        handler.removeMessages(MSG_UPDATE_VIDEO_PROGRESS);
        return false;
    }

    public boolean hasActiveAd() {
        // This also overwrites adRecord when an ad is available, since getActiveAd stores what it
        // returns.
        return getActiveAd() != null;
    }

    public AdRecord getActiveAd() {
        Bundle replyData = new Bundle();
        Bundle requestData = new Bundle();
        // The reply's class loader is set so the parceled AdRecord can be unmarshalled from the
        // reply.
        replyData.setClassLoader(AdRecord.class.getClassLoader());
        try {
            ForegroundBinderProxy.getInstance().start(6005, requestData, replyData, null);
        } catch (Exception e) {
            Logger.debug(TAG, "getActiveAd: exception");
            return null;
        }
        int result = replyData.getInt("result");
        Logger.debug(TAG, "getActiveAd: " + result);
        // result 1 means the reply carries an ad under "visual_ad". Any other value, or a failed
        // call, returns null and leaves adRecord unchanged.
        if (result == 1) {
            adRecord = replyData.getParcelable("visual_ad");
            Logger.debug(TAG, "getActiveAd: mAdRecord " + adRecord);
            return adRecord;
        } else {
            return null;
        }
    }

    /**
     * 返回当前广告的文件路径或链接
     * @param typeAd    路径类型
     */
    private String getAdPath(int typeAd) {
        // Requires adRecord and the needed tag record to be non-null. resDir is joined without a
        // separator, so it must end with one: "/data/ad/" and "v.mp4" give "/data/ad/v.mp4". An
        // unknown kind returns null.
        String path = null;
        switch (typeAd) {
            case PATH_INFO_XML:
                path = adRecord.resDir + "video_ad.xml";
                break;
            case PATH_VIDEO:
                path = adRecord.resDir + adRecord.video.fileName;
                break;
            case PATH_END_CARD:
                path = adRecord.resDir + adRecord.mainImage.fileName;
                break;
            case URL_IMPRESSION:
                path = adRecord.impressionTracker.value;
                break;
            case URL_COMPLETION:
                path = adRecord.completionTracker.value;
                break;
            case URL_ACTION:
                path = adRecord.action.value;
                break;
        }
        return path;
    }

    /**
     * Values set in this class are 1 when playback is requested and 2 on completion; the state
     * travels with the record in updateAd.
     */
    private void setPlayState(int state) {
        adRecord.playState = state;
    }

    private void updateAd(boolean close) {
        Logger.debug(TAG, "closeDisplayInterface: " + adRecord);
        Logger.debug(TAG, "updateAd");
        // The bundle captures the current adRecord on the calling thread. The 6006 call that hands
        // it back runs on the pool, while the page change below happens at once.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("visual_ad", adRecord);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    ForegroundBinderProxy.getInstance().start(6006, bundle, new Bundle(), null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };

        ThreadPoolManager.getInstance().addTask(runnable, "updateAd");

        if (close) {
            // true closes the whole locker with AD_CLICKED; false only pops this page.
            LockerManager.getInstance().getController().close(AdCloseReason.AD_CLICKED);
        } else {
            LockerManager.getInstance().getController().popPage();
        }
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Screen off stops playback and ticks. The record is handed back only if the player or
            // the end-card image still shows.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                handler.removeMessages(MSG_UPDATE_VIDEO_PROGRESS);
                if (videoView.isPlaying() || videoView.isMainPicVisible()) {
                    updateAd(false);
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            } else if (intent.getAction().equals(
                    "android.media.VOLUME_CHANGED_ACTION")) {
                // Mirrors the music stream volume: zero silences the current player and shows the
                // mute icon, and any other level restores full player volume.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    if (videoView.isPlaying() && mediaPlayer != null) {
                        mediaPlayer.setVolume(0f, 0f);
                    }
                    videoView.setVolumIcon(false);
                } else {
                    if (videoView.isPlaying() && mediaPlayer != null) {
                        mediaPlayer.setVolume(1f, 1f);
                    }
                    videoView.setVolumIcon(true);
                }
            }
        }
    };
}
