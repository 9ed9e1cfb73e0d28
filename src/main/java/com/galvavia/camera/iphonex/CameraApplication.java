/*
 * Publishes the running Application object through a static field for global access.
 */
package com.galvavia.camera.iphonex;

import android.app.Application;

public class CameraApplication extends Application{
    public static CameraApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static CameraApplication getInstance(){
        return instance;
    }


}
