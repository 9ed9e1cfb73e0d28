/*
 * A SurfaceView that keeps the camera's output surface together with the current filter and beauty
 * strength. Preview targets surface, while the beauty and filter choices write filter and beauty.
 */
package com.galvavia.camera.iphonex.preview.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;

import com.seu.magicfilter.c.d.b;

/**
 * The preview view. The GPU filter renderer that would draw the camera's frames with the filter
 * and beauty strength is not part of this project: this view stands in for it, gives the camera
 * a texture surface to draw into, and keeps what it is given for the renderer.
 */
public final class BeautySurfaceView extends SurfaceView {
    /** The camera draws its preview frames into this surface. */
    public final Surface surface = new Surface(new SurfaceTexture(0));
    /**
     * Starts as b.a, the value ChoicesTest expects again after beauty is turned off.
     */
    public b filter = b.a;
    public float beauty;

    public BeautySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(b filter) {
        this.filter = filter;
        // Choosing a filter zeroes beauty, so setBeauty must follow setFilter for a strength to
        // stick.
        this.beauty = 0.0F;
    }

    public void setBeauty(float beauty) {
        this.beauty = beauty;
    }
}
