/*
 * Draws titleText centred over the normal seek bar; setTitleText stores the text and invalidates,
 * so onDraw runs again with it.
 */
package com.galvavia.camera.iphonex.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that shows a title, such as the value it is set to, above its track.
 */
public final class MySeekBar extends SeekBar {
    public String titleText = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The size is 12 scaled pixels, so the title follows the user's font size setting.
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
    }

    public void setTitleText(String text) {
        titleText = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits one text size below the top, so the text stays inside the view's upper
        // edge.
        canvas.drawText(titleText, getWidth() / 2.0F, paint.getTextSize(), paint);
    }
}
