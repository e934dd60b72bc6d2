// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: a
// request fills on a later turn of the main looper, and show() logs the ad and closes it at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad
{
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        // The request always fills and never calls onError, unlike the SDK, whose request can
        // fail.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                loaded = true;
                if (listener != null)
                {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded()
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
        Log.i("FacebookAds", "Facebook interstitial shown: " + placementId);
        if (listener != null)
        {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
    }
}
