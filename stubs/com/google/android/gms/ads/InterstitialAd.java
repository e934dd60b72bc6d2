// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a request fills on a
// later turn of the main looper, and show() logs the ad and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd
{
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // The listener is never called here, unlike Google Mobile Ads, which reports
                // onAdLoaded or onAdFailedToLoad.
                loaded = true;
            }
        });
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (!loaded)
        {
            return;
        }
        loaded = false;
        Log.i("AdMob", "AdMob interstitial shown: " + adUnitId);
        if (listener != null)
        {
            listener.onAdClosed();
        }
    }
}
