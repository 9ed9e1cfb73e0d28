/*
 * Turns seek bar moves into zoom: each progress change zooms the preview to that step, stamps the
 * time of the change and retitles the bar with the preview's zoom text. Starting and stopping a
 * drag do nothing.
 */
package com.galvavia.camera.iphonex;

import android.widget.SeekBar;

import com.galvavia.camera.iphonex.UI.MySeekBar;

final class ZoomBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final MySeekBar seekBar;

    ZoomBarListener(MainActivity activity, MySeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        this.activity.preview.zoomTo(progress);
        this.activity.preview.lastZoomChangeTime = System.currentTimeMillis();
        this.seekBar.setTitleText("x " +this.activity.preview.getZoomText());
   }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
