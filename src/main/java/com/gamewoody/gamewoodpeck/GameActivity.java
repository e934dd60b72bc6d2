package com.gamewoody.gamewoodpeck;

import android.app.Activity;
import android.os.Bundle;

import com.dalnera.InterstitialAdsController;
import com.dalnera.base.CookieInfoDialog;
import com.dalnera.manager.ResourcesManager;

/**
 * The launcher activity: shows the cookie notice and starts the interstitial rotation, which the
 * game's callers reach through interstitialAdsController.
 */
public class GameActivity extends Activity
{
    public InterstitialAdsController interstitialAdsController;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This is set before the notice and the controller are built, so anything they read
        // through ResourcesManager already finds this activity.
        ResourcesManager.getInstance().activity = this;
        new CookieInfoDialog(this);
        interstitialAdsController = new InterstitialAdsController(this);
    }
}
