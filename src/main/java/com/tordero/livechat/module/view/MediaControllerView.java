/*
 * Provides a playback control bar with a play toggle, a seek bar fixed at 0–100 percent and
 * current and total time labels in hh:mm:ss. The host pushes position and length in seconds
 * through updateProgress and the play state through setPlayState. A user click flips the stored
 * state and reports it through OnPlayBtnClickListener. A user drag converts the percent back to
 * seconds using the duration saved by the last updateProgress, so before that call drags report 0.
 */
package com.tordero.livechat.module.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.shop.livechat.R;
import com.tordero.view.SHIconFontTextView;
import com.tencent.liteav.demo.play.view.TCPointSeekBar;

public class MediaControllerView extends LinearLayout implements TCPointSeekBar.OnSeekBarChangeListener{
    public MediaControllerView(Context context) {
        super(context);
        initView(context);
    }

    public MediaControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_record_controller, this);
        playBtn = (SHIconFontTextView) findViewById(R.id.record_play_btn);
        seekBar = (TCPointSeekBar) findViewById(R.id.record_seek_bar);
        currentTime = (TextView)findViewById(R.id.record_current_time);
        durationTime = (TextView)findViewById(R.id.record_duration_time);
        // Progress is a percentage; updateProgress and onProgressChanged both depend on this max
        // of 100.
        seekBar.setProgress(0);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);

        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local state flips first, so the icon and the listener both see the new
                // value.
                isPlayed = !isPlayed;
                updatePlayBtn();
                if (onPlayBtnClickListener != null) {
                    onPlayBtnClickListener.onPlayBtnClicked(isPlayed);
                }
            }
        });
    }

    private OnPlayBtnClickListener onPlayBtnClickListener;

    private boolean isPlayed;
    private SHIconFontTextView playBtn;
    private TextView currentTime;
    private TextView durationTime;
    private TCPointSeekBar seekBar;
    private int duration;
    private OnProgressChangedListener onProgressChangedListener;

    /**
     * Stores max for later seek conversion. For example, current 30 and max 120 show 00:00:30 and
     * 00:02:00 and set progress 30*100/120 = 25. A max of zero or less sets progress 0, so there
     * is no division by zero.
     */
    public void updateProgress(int current, int max) {
        duration = max;
        currentTime.setText(getTimeString(current));
        durationTime.setText(getTimeString(max));
        seekBar.setProgress(max > 0 ? current * 100 / max : 0);
    }

    /**
     * Formats seconds as hh:mm:ss.
     */
    private String getTimeString(int seconds) {
        // For example, 3725 gives hour 1, minute 2 and second 5, which format as "01:02:05". A
        // zero is prepended to each part below 10; hours above 99 print all their digits.
        int hour = seconds / (60 * 60);
        int minute = (seconds % (60 * 60)) / 60;
        int second = (seconds % 60);
        return new StringBuilder().append("")
                .append(hour < 10 ? 0 : "").append(hour)
                .append(":").append(minute < 10 ? 0 : "").append(minute)
                .append(":").append(second < 10 ? 0 : "").append(second)
                .toString();
    }

    @Override
    public void onProgressChanged(TCPointSeekBar tcPointSeekBar, int progress, boolean b) {
        // Only user-made changes (b true) are forwarded, so the setProgress in updateProgress does
        // not echo back. For example, duration 120 and progress 25 report 120*25/100 = 30.
        if (onProgressChangedListener != null && b) {
            onProgressChangedListener.onProgressChanged(duration * progress / 100);
        }
    }

    @Override
    public void onStartTrackingTouch(TCPointSeekBar tcPointSeekBar) {

    }

    @Override
    public void onStopTrackingTouch(TCPointSeekBar tcPointSeekBar) {

    }

    /**
     * Sets the state and redraws the icon without calling the listener, unlike a click.
     */
    public void setPlayState(boolean isPlayed) {
        this.isPlayed = isPlayed;
        updatePlayBtn();
    }

    private void updatePlayBtn() {
        if (isPlayed) {
            playBtn.setIconText("&#xe670;");
        } else {
            playBtn.setIconText("&#xe66e;");
        }
    }

    /**
     * Receives the sought position in the same seconds that updateProgress takes.
     */
    public interface OnProgressChangedListener {

        void onProgressChanged(int progress);

    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    public interface OnPlayBtnClickListener {

        /**
         * Receives the state after the click has toggled it.
         */
        void onPlayBtnClicked(boolean isPlayed);

    }

    public void setOnPlayBtnClickListener(OnPlayBtnClickListener onPlayBtnClickListener) {
        this.onPlayBtnClickListener = onPlayBtnClickListener;
    }
}
