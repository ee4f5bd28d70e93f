package com.mivorio.dev733677.app857800;

import android.app.Application;

/**
 * Keeps the running application so that code without a Context, such as FileAssetProvider's error
 * message, can reach the app's resources.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
