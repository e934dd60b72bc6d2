package com.dalnera.manager;

import android.app.Activity;

/**
 * Holds the running activity for the classes that read the app's resources without one of their
 * own. The app's start sets it before anything reads it.
 */
public class ResourcesManager
{
    private static final ResourcesManager INSTANCE = new ResourcesManager();

    /**
     * Null until GameActivity.onCreate sets it; every launch replaces it with the newest activity.
     */
    public Activity activity;

    public static ResourcesManager getInstance()
    {
        return INSTANCE;
    }
}
