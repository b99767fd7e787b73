/*
 * Builds the speed panel from resources looked up by name: a seek bar, minus and plus buttons, and
 * a play/pause toggle, each wired to a listener that receives this dialog. The level is read from
 * SpUtil and clamped to 0..maxSpeedLevel. showSpeed updates the label and, when the stored flag is
 * on, passes the speed to GameSpeedHelper.
 */
package com.cydator.webhook;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.ui.SizedDialogFragment;

/**
 * @Description: 加速面板。档位 0 为原速，档位 n 为 n+1 倍速
 */
public class SpeedControlDialog extends SizedDialogFragment {
    public int maxSpeedLevel = 9;
    public int progressStep = 10;
    public int progressLeftOffset = 5;
    public int speedLevel;
    public SeekBar seekBar;
    public TextView tvSpeed;
    public ImageView toggleIcon;

    @Override
    public String layoutName() {
        return "gamehelper_layout_speed";
    }

    @Override
    public void setupViews() {
        seekBar = find("gamehelper_sb_speed");
        tvSpeed = find("gamehelper_tv_speed");
        toggleIcon = find("gamehelper_iv_toggle");
        // Clamps the stored level, so a stored -2 becomes 0 and a stored 12 becomes 9.
        speedLevel = Math.min(Math.max(0, SpUtil.getIntSpeed()), maxSpeedLevel);
        // With the defaults the maximum is 9*10 + 2*5 = 100, and level n sits at 10n + 5. Level 0
        // is at 5 and level 9 at 95, leaving five units at each end.
        seekBar.setMax(maxSpeedLevel * progressStep + 2 * progressLeftOffset);
        seekBar.setProgress(speedLevel * progressStep + progressLeftOffset);
        seekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
        find("gamehelper_btn_minus").setOnClickListener(new SpeedDecreaseListener(this));
        find("gamehelper_btn_plus").setOnClickListener(new SpeedIncreaseListener(this));
        toggleIcon.setOnClickListener(new SpeedToggleListener(this));
        toggleIcon.setImageResource(resourceHelper.resolve(SpUtil.getIsEnableSpeed()
                ? "gamehelper_icon_pause" : "gamehelper_icon_play"));
        showSpeed(tvSpeed, speedLevel);
    }

    private <T extends View> T find(String idName) {
        // getIdentifier returns 0 when no id has that name.
        return rootView.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    public static float speedOf(int level) {
        // Level n means n+1 times speed, so level 0 gives 1.0 (normal) and level 9 gives 10.0.
        return level + 1;
    }

    // shows the level's speed; while speeding is on, the game takes it at once
    public void showSpeed(TextView textView, int level) {
        // Concatenating a float gives labels such as "1.0x" and "3.0x".
        textView.setText(speedOf(level) + "x");
        if (SpUtil.getIsEnableSpeed()) {
            applySpeed(level);
        }
    }

    public void applySpeed(int level) {
        GameSpeedHelper.getInstance().setSpeed(speedOf(level));
    }
}
