/*
 * Activity for the sleep timer, where a seek bar picks a time in minutes and the start and cancel
 * buttons hand that time to the countdown service. The listener classes receive this activity and
 * read or write its package-level fields directly, so the views and slider state must be set up in
 * onCreate before any callback fires. onResume restores the last saved slider position.
 */
package com.selmetix.sleep;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetix.R;
import com.umeng.analytics.MobclickAgent;

public class Sleep extends Activity {

    private Button startButton, cancelButton;
    SeekBar seekBar;
    TextView valueText;
    RelativeLayout sliderLayout;
    /**
     * Slider position loaded from preferences on each resume; zero when nothing has been saved.
     */
    private int savedProgress;

    ScreenInfo screenInfo;
    TranslateAnimation animation;
    /**
     * Horizontal pixel offset where the value layout last ended up, used as the start of the next
     * slide animation.
     */
    float currentOffset = 0f;
    int trackWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sleep);

        startButton = (Button) findViewById(R.id.start_time);
        cancelButton = (Button) findViewById(R.id.cancel_time);
        valueText = (TextView) findViewById(R.id.text_value);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        sliderLayout = (RelativeLayout) findViewById(R.id.SliderLayout);

        screenInfo = new ScreenInfo(this);
        // The slider track spans 13/20 of the screen width
        trackWidth = screenInfo.getWidth() * 13 / 20;

        cancelButton.setOnClickListener(new CancelTimerClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SleepSeekBarListener(this));
        startButton.setOnClickListener(new StartTimerClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        savedProgress = PreferenceManager.getDefaultSharedPreferences(this).getInt("sleep_time", 0);
        seekBar.setProgress(savedProgress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
