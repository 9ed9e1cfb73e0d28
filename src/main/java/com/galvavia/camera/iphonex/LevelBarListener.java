/*
 * Follows the level bar, which mirrors the exposure compensation bar. Each move sets the preview's
 * level and retitles the bar. The camera gets the value either at once, or, while the bar is
 * dragged, later through MainActivity's delayed pendingAction.
 */
package com.galvavia.camera.iphonex;

import android.widget.SeekBar;

import com.galvavia.camera.iphonex.UI.MySeekBar;

final class LevelBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final int base;
    final MySeekBar seekBar;

    LevelBarListener(MainActivity activity, int base, MySeekBar seekBar) {
        this.activity = activity;
        this.base = base;
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The level is base plus progress, so base -2 with progress 3 gives 1.
        this.activity.preview.applyLevel(this.base + progress);
        // The change is either applied at once or time-stamped for later handling.
        if (this.activity.applyImmediately) {
            MainActivity.applyLevelNow(this.activity);
        } else {
            // A non-zero time marks the change as pending. runPendingAction checks it, sets it
            // back to 0 and applies the level.
            this.activity.preview.lastLevelChangeTime = System.currentTimeMillis();
        }

        this.seekBar.setTitleText(this.activity.preview.getLevelText(this.base + progress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
