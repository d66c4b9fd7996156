/*
 * Runs one shared player controller that queues parsed ads, plays them in a VideoAdView and
 * reports impression, completion and click events through RemoteService. Ads enter adMap through
 * addAdInfo with playState 0. play picks one still at 0, sets it to 1 and starts its video file;
 * the completion callback sets it to 2 and asks for a new ad when Wi-Fi is connected. A
 * main-looper Handler drives the timed UI steps (cover hiding, tip animation, a 100 ms progress
 * loop). The MediaPlayer handed over in onPrepared is kept for volume changes until completion,
 * error or onDestroy clears it. Page lifecycle calls from MainPageManager and screen and volume
 * broadcasts stop playback and close the ad through the page controller.
 */
package com.bridera.lockersuit.videoad;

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

import com.bridera.locker.ThreadPoolManager;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.fg.RemoteService;
import com.bridera.lockersuit.ui.mainpage.AdType;
import com.bridera.lockersuit.ui.mainpage.MainPageManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.AnimHelper;
import com.bridera.lockersuit.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VideoAdManager implements PageLifecycle {

    private static VideoAdManager instance;
    private static final String TAG = VideoAdManager.class.getSimpleName();

    /**
     * Volume changes touch the player only while this is non-null.
     */
    private MediaPlayer mediaPlayer;
    private VideoAdView videoView;
    private Handler handler;
    /**
     * Keyed by AdInfo.adKey. A HashMap has no fixed iteration order, so the ad play picks is not
     * necessarily the first one added.
     */
    private Map<String, AdInfo> adMap;
    private Context context;
    private AudioManager audioManager;
    /**
     * Tracks whether the music stream is silent; play re-reads it on each call, and volume taps
     * change it.
     */
    private boolean muted;
    private BroadcastReceiver screenReceiver;
    private AnimHelper detailHelper;
    /**
     * The ad chosen by the last play call. The click and player callbacks read its trackers and
     * files, so they rely on play having run first.
     */
    private AdInfo currentAd;

    private VideoAdManager(Context context) {
        this(context, new VideoAdView(context));
    }

    /**
     * Field initializers and instance initializer blocks run before this body, so handler,
     * screenReceiver and clickListener are already set when they are used here.
     */
    private VideoAdManager(Context context, View layoutView) {
        this.context = context;
        videoView = (VideoAdView) layoutView;
        videoView.setListener(clickListener);
        MainPageManager.getInstance().registerLifecycle(this);

        audioManager = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
        detailHelper = AnimHelper.getInstance();

        adMap = new HashMap<String, AdInfo>();
        // The volume icon starts as on only when the music stream volume is above zero.
        muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        videoView.setVolumIcon(!muted);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        this.context.registerReceiver(screenReceiver, intentFilter);

    }

    /**
     * Only the first call builds the instance, so the context passed to any later call is ignored.
     */
    public static VideoAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoAdManager(context);
        }
        return instance;
    }

    /**
     * A duplicate adKey is only logged, so the first AdInfo stored under that key stays, along
     * with its playState.
     */
    public void addAdInfo(AdInfo adInfo) {
        if (adMap.containsKey(adInfo.adKey)) {
            CommonUtils.log(TAG, "相同资源已存在");
        } else {
            adMap.put(adInfo.adKey, adInfo);
            CommonUtils.log(TAG, "get AdInfo: " + adInfo.adKey);
        }
    }

    public VideoAdView getVideoView() {
        return videoView;
    }

    /**
     * Hands the request to ThreadPoolManager, so sendRequest runs off the calling thread. A
     * RemoteException is printed and nothing retries it.
     */
    public void requestAd() {
        CommonUtils.log(TAG, "requestAd");
        Runnable requestTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle arg = new Bundle();
                    Bundle extras = new Bundle();
                    // 6001: request a new ad
                    RemoteService.getInstance().sendRequest(6001, arg, extras, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        ThreadPoolManager.getInstance().addTask(requestTask, "requestAd");
    }

    /**
     * Sends on the calling thread; msg_type carries the report code and url the tracker URL taken
     * from the ad's parsed elements. A RemoteException is printed and that report is lost.
     */
    public void reportEvent(int eventType, int reportType, String url) {
        Bundle arg = new Bundle();
        arg.putInt("msg_type", reportType);
        arg.putString("url", url);
        try {
            RemoteService.getInstance().sendRequest(eventType, arg, null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cover is shown first and is hidden by HIDE_COVER_VIEW 200 ms after the player is
     * prepared.
     */
    public void play() {
        videoView.showCoverView();
        muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        videoView.setVolumIcon(!muted);
        currentAd = getUnplayedAd();
        // With no ad left at playState 0, the ad page is closed instead of playing anything.
        if (currentAd == null) {
            MainPageManager.getInstance().getController().closeAd();
        } else {
            // The video name is resolved inside the ad's own directory. A missing or escaping path
            // ends here, and the ad is marked so it is not picked again.
            String videoPath = resolveAdFile(currentAd.path, currentAd.videoInfo.description);
            if (videoPath == null) {
                // 2: played
                currentAd.playState = 2;
                MainPageManager.getInstance().getController().closeAd();
                return;
            }
            // impression report
            reportEvent(6003, 2516, currentAd.impressionInfo.content);
            File file = new File(currentAd.path + "video_ad.xml");
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            videoView.setVideoCallback(completionListener, preparedListener, errorListener);
            videoView.playVideo(videoPath);
            StatReporter.reportText(397547, null, false);
            // 1: playing
            currentAd.playState = 1;
            videoView.getDuration();
            // The tip area animates in 0.5 s after play starts and out at 4.5 s, so it stays up
            // for about 4 s.
            handler.sendEmptyMessageDelayed(HandlerMsgCode.FADE_TIP_AREA, 500);
            handler.sendEmptyMessageDelayed(HandlerMsgCode.HIDE_TIP_AREA, 4500);
        }
    }

    /**
     * Returns the canonical path of dir + name only when it lies under dir, otherwise null. The
     * prefix ends with a separator, so a sibling such as /a/bc is not accepted for /a/b. Names are
     * joined without a separator: dir /a/b/ with name v.mp4 gives /a/b/v.mp4, while dir /a/b gives
     * /a/bv.mp4 and so null. A name like ../x also gives null.
     */
    private static String resolveAdFile(String dir, String name) {
        if (dir == null || name == null) {
            return null;
        }
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(dir + name).getCanonicalFile();
            String basePath = base.getPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (target.getPath().startsWith(prefix)) {
                return target.getPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only state 0 counts, so an ad left at 1 after a pause, error or screen off is never offered
     * again.
     */
    public boolean hasUnplayedAd() {
        for (String adKey : adMap.keySet()) {
            // 0: not played yet
            if (adMap.get(adKey).playState == 0) {
                return true;
            }
        }
        return false;
    }

    public AdInfo getUnplayedAd() {
        for (String adKey : adMap.keySet()) {
            AdInfo adInfo = adMap.get(adKey);
            if (adInfo.playState == 0) {
                return adInfo;
            }
        }
        return null;
    }

    /**
     * An empty or null URL does nothing at all, not even the onAdClicked callback.
     */
    private void handleClick(String adUrl) {
        if (!TextUtils.isEmpty(adUrl)) {
            boolean isGoogleMarket = CommonUtils.isGooglePlayInstalled(context);
            // Takes the text after the last "package_name=" as the package. When the marker is
            // absent, split returns a single element and the url is opened in the browser.
            String[] tmpStrings = adUrl.split("package_name=");
            // The click report is sent only on the Play Store path; the browser path sends none.
            if (isGoogleMarket && tmpStrings.length > 1) {
                String packageName = tmpStrings[tmpStrings.length - 1];
                CommonUtils.openMarket(context, packageName);
                // click report
                reportEvent(6002, 2519, adUrl);
            } else {
                CommonUtils.openUrl(context, adUrl);
            }
            MainPageManager.getInstance().getController().onAdClicked(AdType.VEDIO_ADS);
        }
    }

    /**
     * Tells the three views apart by id. A tap on the video area stops playback, opens the ad's
     * click URL and closes the ad; quit only stops playback and closes the ad.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.video_player_layout) {
                CommonUtils.log(TAG, "video click:");
                if (videoView.isVideoPlaying()) {
                    videoView.stopVideo();
                }
                handleClick(currentAd.clickInfo.content);
                videoView.setEndCardVisible(false);
                MainPageManager.getInstance().getController().closeAd();
                StatReporter.reportText(397558, null, true);

            } else if (v.getId() == R.id.quit_ad) {
                videoView.stopVideo();
                videoView.setEndCardVisible(false);
                MainPageManager.getInstance().getController().closeAd();
            } else if (v.getId() == R.id.volume) {
                // The icon always flips, but muted and the player volume change only when a video
                // is playing and the prepared player is held.
                if (muted) {
                    videoView.setVolumIcon(true);
                    if (videoView.isVideoPlaying() && mediaPlayer != null) {
                        mediaPlayer.setVolume(1, 1);
                        muted = false;
                    }
                } else {
                    videoView.setVolumIcon(false);
                    if (videoView.isVideoPlaying() && mediaPlayer != null) {
                        mediaPlayer.setVolume(0, 0);
                        muted = true;
                    }
                }
            }
        }
    };


    /**
     * Hides the video and progress bar but leaves the end card as it is. Removing UPDATE_PROGRESS
     * ends the progress loop, and REQUEST_AD asks for a replacement only on Wi-Fi.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // completion report
            reportEvent(6004, 2517, currentAd.completionInfo.content);
            // 2: played
            currentAd.playState = 2;
            videoView.hideVideo();
            mediaPlayer = null;
            handler.removeMessages(HandlerMsgCode.UPDATE_PROGRESS);
            handler.sendEmptyMessage(HandlerMsgCode.REQUEST_AD);
        }
    };
    /**
     * Keeps the prepared player for volume control and starts it. The progress maximum is the
     * duration in milliseconds, the progress loop starts after 100 ms and the cover hides after
     * 200 ms.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
            }
            mediaPlayer = mp;
            mp.setLooping(false);
            videoView.setMaxProgress(mp.getDuration());
            mp.start();
            handler.sendEmptyMessageDelayed(HandlerMsgCode.HIDE_COVER_VIEW, 200);
            handler.sendEmptyMessageDelayed(HandlerMsgCode.UPDATE_PROGRESS, 100);
            // The end card image is set only when its file resolves inside the ad directory;
            // otherwise the card stays hidden, as playVideo left it.
            String imagePath = resolveAdFile(currentAd.path, currentAd.imageInfo.description);
            if (imagePath != null) {
                videoView.setVideoEndCard(imagePath);
            }
        }
    };

    /**
     * Leaves currentAd at playState 1, so the failed ad is not offered again, then closes the ad
     * page and asks for a new ad on Wi-Fi.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(context, "Player error occur: " + what + " " + extra, Toast.LENGTH_SHORT).show();
            handler.removeMessages(HandlerMsgCode.UPDATE_PROGRESS);
            mediaPlayer = null;
            handler.sendEmptyMessage(HandlerMsgCode.REQUEST_AD);
            MainPageManager.getInstance().getController().closeAd();
            return false;
        }
    };


    /**
     * The ad page is closed only if a video was playing; the progress loop is stopped either way.
     */
    @Override
    public void onPause2() {
        CommonUtils.log(TAG, "video onPause(): " + videoView.isVideoPlaying());
        if (videoView.isVideoPlaying()) {
            videoView.stopVideo();
            MainPageManager.getInstance().getController().closeAd();
        }
        handler.removeMessages(HandlerMsgCode.UPDATE_PROGRESS);
    }

    @Override
    public void onResume() {

    }

    /**
     * unregisterReceiver throws when the receiver is not registered, so the call is wrapped and
     * any failure is ignored.
     */
    @Override
    public void onDestroy() {
        try {
            context.unregisterReceiver(screenReceiver);
        }catch (Exception e ){

        }
        mediaPlayer = null;
        if (videoView.isVideoPlaying()) {
            videoView.stopVideo();
        }
        handler.removeMessages(HandlerMsgCode.UPDATE_PROGRESS);
    }

    /**
     * Stops playback and the progress loop but does not close the ad page itself.
     */
    @Override
    public boolean onBackPressed() {
        if (videoView.isVideoPlaying()) {
            videoView.stopVideo();
        }
        handler.removeMessages(HandlerMsgCode.UPDATE_PROGRESS);
        return false;
    }

    /**
     * Distinct codes let removeMessages cancel one kind of message, such as the progress loop,
     * without touching the others.
     */
    private class HandlerMsgCode {
        public final static int CLOSE_AD = 56146;
        public final static int FADE_TIP_AREA = 56147;
        public final static int HIDE_TIP_AREA = 56148;
        public final static int REQUEST_AD = 56149;
        public final static int UPDATE_PROGRESS = 56150;
        public final static int HIDE_COVER_VIEW = 56151;
    }

    {
        // Bound to the main looper, so every case below runs on the UI thread whichever thread
        // sent the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HandlerMsgCode.CLOSE_AD: {
                        MainPageManager.getInstance().getController().closeAd();
                        break;
                    }
                    case HandlerMsgCode.REQUEST_AD: {
                        if (CommonUtils.isWifiConnected(context)) {
                            requestAd();
                        }
                        break;
                    }
                    case HandlerMsgCode.UPDATE_PROGRESS: {
                        // Re-posts itself every 100 ms. The loop runs until some path removes
                        // UPDATE_PROGRESS: completion, error, pause, back, destroy or screen off.
                        videoView.setProgress(videoView.getCurrentPos());
                        handler.sendEmptyMessageDelayed(HandlerMsgCode.UPDATE_PROGRESS, 100);
                        break;
                    }
                    case HandlerMsgCode.HIDE_COVER_VIEW: {
                        videoView.hideCoverView();
                        break;
                    }
                    case HandlerMsgCode.FADE_TIP_AREA: {
                        detailHelper.animateIn(videoView.getDetailView(), context);
                        break;
                    }
                    case HandlerMsgCode.HIDE_TIP_AREA: {
                        detailHelper.animateOut(videoView.getDetailView(), context);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    {
        // SCREEN_ON is received but does nothing. On a volume change the player goes silent or to
        // full volume to match whether the music stream is at zero; muted is not updated here.
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen off stops playback and the progress loop, then closes the ad if a video
                // still reports playing or the end card is shown.
                if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    if (videoView.isVideoPlaying()) {
                        videoView.stopVideo();
                    }
                    handler.removeMessages(HandlerMsgCode.UPDATE_PROGRESS);
                    if (videoView.isVideoPlaying() || videoView.isEndCardVisible()) {
                        MainPageManager.getInstance().getController().closeAd();
                    }
                } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                } else if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        if (videoView.isVideoPlaying() && mediaPlayer != null) {
                            mediaPlayer.setVolume(0, 0);
                        }
                        videoView.setVolumIcon(false);
                    } else {
                        if (videoView.isVideoPlaying() && mediaPlayer != null) {
                            mediaPlayer.setVolume(1, 1);
                        }
                        videoView.setVolumIcon(true);
                    }
                }
            }
        };
    }
}
