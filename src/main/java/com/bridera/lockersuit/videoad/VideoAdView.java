/*
 * Wraps an inflated player layout and offers the operations the ad manager uses. It starts and
 * stops a VideoView, shows progress on a thumbless SeekBar, and toggles the cover, end card and
 * volume icon. It also routes the click area, quit and volume buttons to one listener. Playback
 * callbacks go straight to the VideoView, and the manager polls getCurrentPos to move the progress
 * bar.
 */
package com.bridera.lockersuit.videoad;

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

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.CommonUtils;

public class VideoAdView extends LinearLayout {

    private final static String TAG = VideoAdView.class.getSimpleName();
    private VideoView videoView;
    private LinearLayout rootLayout;
    private SeekBar progressBar;
    private ImageView endCardView;
    private RelativeLayout tipsArea;
    private ImageView quitButton;
    private ImageView volumeButton;
    private LinearLayout clickArea;
    private TextView detailText;
    /**
     * Status bar height in pixels, applied as the tips area's top padding.
     */
    private int topPadding;

    private LinearLayout coverView;

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so rootLayout is this
        // LinearLayout and the lookups search the inflated children.
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_ad_player_layout, this, true);
        videoView = (VideoView) rootLayout.findViewById(R.id.video_player);
        progressBar = (SeekBar) rootLayout.findViewById(R.id.seek_bar);
        endCardView = (ImageView) rootLayout.findViewById(R.id.main_pic);
        tipsArea = (RelativeLayout)rootLayout.findViewById(R.id.tips_area);
        quitButton = (ImageView) rootLayout.findViewById(R.id.quit_ad);
        volumeButton = (ImageView) rootLayout.findViewById(R.id.volume);
        detailText = (TextView) rootLayout.findViewById(R.id.detail);
        clickArea = (LinearLayout) rootLayout.findViewById(R.id.video_player_layout);
        coverView = (LinearLayout) rootLayout.findViewById(R.id.video_cover);

        topPadding = CommonUtils.getStatusBarHeight(getContext());
        tipsArea.setPadding(0,topPadding, 0,0);

    }

    /**
     * All three views share one listener, which must tell them apart by view id.
     */
    public void setListener(OnClickListener clickListener) {
        clickArea.setOnClickListener(clickListener);
        quitButton.setOnClickListener(clickListener);
        volumeButton.setOnClickListener(clickListener);
    }

    /**
     * Sets progress back to 0 and removes the thumb before setting the maximum, so the bar only
     * shows position. The duration comes in milliseconds from the prepared player.
     */
    public void setMaxProgress(int duration) {
        progressBar.setProgress(0);
        progressBar.setThumb(null);
        progressBar.setMax(duration);
    }

    /**
     * Takes the same unit as setMaxProgress; the manager feeds VideoView positions in milliseconds
     * every 100 ms.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setVideoViewLayout(ViewGroup.LayoutParams params) {
    }

    public void setVolumIcon(boolean isOn) {
        volumeButton.setImageResource(isOn ? R.drawable.video_ad_volume_on
                : R.drawable.video_ad_mute);
    }

    /**
     * VideoView calls these with its own MediaPlayer, which is how the manager gets hold of the
     * player in onPrepared.
     */
    public void setVideoCallback(MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnErrorListener onErrorListener) {
        videoView.setOnCompletionListener(onCompletionListener);
        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnErrorListener(onErrorListener);
    }

    /**
     * BitmapFactory.decodeFile returns null for an unreadable file, which leaves the card visible
     * but empty. Each call also sends a stat report.
     */
    public void setVideoEndCard(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        endCardView.setVisibility(VISIBLE);
        endCardView.setImageBitmap(bitmap);
        StatReporter.reportText(397557, null, true);
    }

    /**
     * INVISIBLE keeps both views' layout space.
     */
    public void hideVideo() {
        videoView.setVisibility(INVISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }

    public void showCoverView() {
        coverView.setVisibility(VISIBLE);
    }

    /**
     * GONE removes the cover from layout entirely, unlike the INVISIBLE used for the video.
     */
    public void hideCoverView() {
        coverView.setVisibility(GONE);
    }

    /**
     * VideoView prepares the file asynchronously and starts once it is ready. The end card is
     * hidden each time, clearing any card left from an earlier ad.
     */
    public void playVideo(String filePath) {
        videoView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        videoView.setVideoPath(filePath);
        videoView.start();

        endCardView.setVisibility(INVISIBLE);
        videoView.getCurrentPosition();
    }

    public void setEndCardVisible(boolean visible) {
        endCardView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Read by the manager on screen off to decide whether to close the ad.
     */
    public boolean isEndCardVisible() {
        return endCardView.getVisibility() == VISIBLE;
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentPos() {
        return videoView.getCurrentPosition();
    }

    public View getDetailView() {
        return detailText;
    }

    /**
     * stopPlayback releases the VideoView's player, so playVideo must set a path again before
     * anything plays.
     */
    public void stopVideo() {
        videoView.stopPlayback();
    }

    public boolean isVideoPlaying() {
        return videoView.isPlaying();
    }

}
