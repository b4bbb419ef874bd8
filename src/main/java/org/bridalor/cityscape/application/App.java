package org.bridalor.cityscape.application;

import android.app.Application;

import org.bridalor.cityscape.utils.ConfigUtil;

/**
 * The app's Application: kept as a static instance for code that has no Context, and sets up
 * push, analytics, HTTP, image loading and the database on start.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConfigUtil.init(this);
    }
}
