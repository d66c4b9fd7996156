/*
 * A LinearLayout that inflates the video ad layout and wraps its VideoView, seek bar, end-card
 * image, cover, tips area and buttons behind small methods that VideoAdPresenter calls.
 * setListener routes clicks on the player area and the close and volume buttons to one listener,
 * and setPlayerListeners hands the MediaPlayer callbacks to the VideoView. Playback, progress and
 * visibility changes go through the remaining methods. It holds no ad state beyond the views
 * themselves.
 */
package com.bridera.lockersuit.visualad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.StatReporter;

public class VideoAdView extends LinearLayout {

    private static final String TAG = VideoAdView.class.getSimpleName();

    private LinearLayout controlBar;
    private LinearLayout coverLayout;
    private ImageView closeButton;
    private ImageView volumeButton;
    private TextView detailText;
    private LinearLayout playerLayout;
    private VideoView videoView;
    private SeekBar seekBar;
    private ImageView mainPic;
    private RelativeLayout tipsArea;
    /**
     * Status bar height, applied as top padding of the tips area so the tips sit below the status
     * bar.
     */
    private int topPadding;

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so child views are looked up once at creation.
     */
    public VideoAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {

        // With attachToRoot true, inflate returns the root, so controlBar is this view and the
        // lookups search the inflated children.
        controlBar = (LinearLayout) LayoutInflater.from(getContext()).inflate(R2.Layout.video_ad_player_layout, this, true);
        videoView = (VideoView) controlBar.findViewById(R2.Id.video_player);
        seekBar = (SeekBar) controlBar.findViewById(R2.Id.seek_bar);
        mainPic = (ImageView) controlBar.findViewById(R2.Id.main_pic);
        tipsArea = (RelativeLayout) controlBar.findViewById(R2.Id.tips_area);

        closeButton = (ImageView) controlBar.findViewById(R2.Id.quit_ad);
        volumeButton = (ImageView) controlBar.findViewById(R2.Id.volume);
        detailText = (TextView) controlBar.findViewById(R2.Id.detail);
        playerLayout = (LinearLayout) controlBar.findViewById(R2.Id.video_player_layout);
        coverLayout = (LinearLayout) controlBar.findViewById(R2.Id.video_cover);

        topPadding = DeviceUtils.getStatusBarHeight(getContext());
        tipsArea.setPadding(0, topPadding, 0, 0);

    }

    /**
     * Called with the video duration in milliseconds; the thumb is removed and progress restarts
     * at zero.
     */
    public void resetProgress(int max) {
        seekBar.setProgress(0);
        seekBar.setThumb(null);
        seekBar.setMax(max);
    }

    public void setProgress(int value) {
        seekBar.setProgress(value);
    }

    /**
     * 本方法暂时不用。
     */
    public void setVideoViewLayout(ViewGroup.LayoutParams layoutParams) {
    }

    public void setVolumIcon(boolean isOn) {
        volumeButton.setImageResource(isOn ? R2.drawable.locker_video_ad_volume_on : R2.drawable.locker_video_ad_mute);
    }

    public void setPlayerListeners(MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnPreparedListener preparedListener, MediaPlayer.OnErrorListener errorListener) {
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnErrorListener(errorListener);
    }

    /**
     * decodeFile returns null for a missing or undecodable file, which leaves the image empty; the
     * view is still made visible and the stat event still sent. The file is decoded at full size.
     */
    public void setVideoEndCard(String imagePath) {
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        mainPic.setVisibility(View.VISIBLE);
        mainPic.setImageBitmap(bmp);
        StatReporter.reportText(397557, null, true);
    }

    /**
     * INVISIBLE keeps the player's space in the layout, unlike the GONE used for the cover.
     */
    public void hideVideo() {
        videoView.setVisibility(INVISIBLE);
        seekBar.setVisibility(INVISIBLE);
    }

    public void showCover() {
        coverLayout.setVisibility(View.VISIBLE);
    }

    public void hideCover() {
        coverLayout.setVisibility(View.GONE);
    }

    /**
     * VideoView defers start until the player is prepared, so the prepared listener should be set
     * first, as showAd does. The end-card image is hidden while the video plays.
     */
    public void playVideo(String videoPath) {
        videoView.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoPath);
        videoView.start();
        mainPic.setVisibility(View.INVISIBLE);
        videoView.getCurrentPosition();
    }

    public void setMainPicVisible(boolean visible) {
        mainPic.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Read on screen off to decide whether the ad is handed back.
     */
    public boolean isMainPicVisible() {
        return mainPic.getVisibility() == View.VISIBLE;
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    /**
     * Milliseconds, matching the max from resetProgress.
     */
    public int getCurrentPos() {
        return videoView.getCurrentPosition();
    }

    public View getDetailView() {
        return detailText;
    }

    /**
     * Releases the VideoView's player; playing again needs playVideo.
     */
    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * All three views share one listener, which tells them apart by view id.
     */
    public void setListener(View.OnClickListener listener) {
        playerLayout.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
        volumeButton.setOnClickListener(listener);
    }

}
