/*
 * Shows interstitial ads from the AdMob and Audience Network SDKs, rotating through a configurable
 * order of network slots. The constructor builds four network wrappers, starts preloading each,
 * then reorders and disables slots from a config string of the form
 * "<sequence|fallback>;<pos>;...". Each call to loadAd asks the current slot to show its ad, and a
 * slot with nothing loaded hands over through loadNextNetwork to the next non-null slot. The
 * fields currentAdIndex, displayAttempts and activeNetworks are shared by every wrapper and drive
 * that rotation.
 */
package com.dalnera;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.gamewoody.gamewoodpeck.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dalnera.manager.ResourcesManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class InterstitialAdsController
{
    private String TAG = "AdsController";
    private Activity activity;

    /**
     * When false, the constructor reads the order from a string resource instead of starting the
     * background download.
     */
    private boolean downloadFromWeb = false;
    /**
     * Count of enabled slots. Parsing lowers it once per disabled position, and the rotation uses
     * it both as the modulo bound for currentAdIndex and as the cap on attempts per loadAd call.
     */
    private int activeNetworks = 4;
    /**
     * SEQUENCE keeps currentAdIndex between calls so shows rotate, and FALLBACK restarts from slot
     * 0 on every loadAd call so the first slot is always preferred.
     */
    public enum DisplayType
    {
        SEQUENCE,
        FALLBACK

    }

    private DisplayType displayType = DisplayType.SEQUENCE;
    private int currentAdIndex = 0;
    /**
     * Display order used at show time, where a disabled slot holds null; networksInit keeps the
     * construction order that config positions refer to.
     */
    private adNetwork[] networks;
    private adNetwork[] networksInit;
    /**
     * Number of hand-offs made since the last loadAd call; it stops the chain once every active
     * slot has been tried.
     */
    private int displayAttempts = 0;
    /**
     * Counts interstitial requests since the last skipped turn and is compared against the video
     * ads frequency resource.
     */
    public int displayCount = 0;
    private interface IAdNetwork
    {
        void init();
        void loadAd();
        void loadNextNetwork();
    }

    private String adMobID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private String facebookID ;
    private String mobileCoreID;
    private String startAppID;
    /**
     * Each wrapper is initialised, which starts its first ad request, before the order is parsed,
     * so every wrapper is already preloading whichever slot it ends up in.
     */
    public InterstitialAdsController(Activity activity)
    {
        facebookID = activity.getString(R.string.facebook_audience_network_id);
        mobileCoreID = activity.getString(R.string.mobilecore_id);
        startAppID = activity.getString(R.string.startapp_id);
        this.activity = activity;
        networks = new adNetwork[4];
        networksInit = new adNetwork[4];
        networksInit[0] = new admobAdNetwork();
        networksInit[1] = new fbAudienceNetwork();
        networksInit[2] = new admobAdNetwork();
        networksInit[3] = new fbAudienceNetwork();

        for(int i = 0; i < networks.length; i++)
        {
            networksInit[i].init();
            networks[i] = networksInit[i];
        }

        if(downloadFromWeb)
        {
            new downloadAsynchronous().execute();
        }
        else
        {
            parseStringAndSortNetworks(activity.getString(R.string.interstitial_ads_control));
        }


    }

    /**
     * Builds a new Audience Network interstitial on each call and shows it as soon as it loads;
     * errors are ignored and the slot rotation is not touched.
     */
    public void loadInitialAdNetwork2( boolean premiumVersion ) {

        if (!premiumVersion)
        {

            final InterstitialAd interstitialAd = new InterstitialAd(activity, facebookID);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError)
                        {

                        }

                        @Override
                        public void onAdLoaded(Ad ad)
                        {
                            interstitialAd.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad)
                        {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad)
                        {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad)
                        {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad)
                        {

                        }
                    });
                    interstitialAd.loadAd();
                }
            });
        }
    }

    /**
     * Does nothing for premium users, and otherwise either starts the slot chain or skips this
     * turn.
     */
    public void loadAd( boolean premiumVersion)
    {

        if(!premiumVersion)
        {

            // With video ads enabled and a frequency of 3, displayCount 0 and 1 show an
            // interstitial, while at 2 the else branch resets the count to 0 and shows nothing.
            if( !ResourcesManager.getInstance().activity.getString(R.string.show_video_ads_with_interstitials).equals("true") ||
                    displayCount != ( Integer.parseInt(ResourcesManager.getInstance().activity
                            .getString(R.string.video_ads_frequency)) ) - 1 )
            {
                // Resetting here gives each call a fresh budget of activeNetworks attempts in
                // loadNextNetwork.
                displayAttempts = 0;
                Log.e("aa", "aa  " + displayType);
                // A config that disables every network leaves no slot to show from.
                if (activeNetworks > 0 && displayType == DisplayType.SEQUENCE) {
                    networks[currentAdIndex].loadAd();

                } else if (activeNetworks > 0 && displayType == DisplayType.FALLBACK) {
                    currentAdIndex = 0;
                    networks[currentAdIndex].loadAd();
                }

                displayCount++;
            }
            else
            {
                displayCount = 0;
            }
        }
    }

    // Expected format: "<sequence|fallback>;<pos>;<pos>;..." with one position per network; a position of 0 or less disables it
    public void parseStringAndSortNetworks(String order)
    {
        try
        {
            String[] input =  order.toLowerCase().split(";");

            // Input with the wrong number of fields leaves the current order and display type
            // unchanged; any first token other than "sequence" selects FALLBACK.
            if(input.length == networks.length + 1)
            {
                Log.e("sekwencja", input[0]);
                if(input[0].equals("sequence"))
                    displayType = DisplayType.SEQUENCE;
                else
                    displayType = DisplayType.FALLBACK;

                int lastIndex = networks.length - 1;
                // For "fallback;2;1;0;3": networksInit[0] goes to slot 1, networksInit[1] to slot
                // 0, the zero nulls slot 3 and drops activeNetworks to 3, and networksInit[3] goes
                // to slot 2.
                for(int i = 0; i < networks.length; i++)
                {
                    if(Integer.parseInt(input[i+1]) > 0)
                        networks[Integer.parseInt(input[i+1]) - 1] = networksInit[i];
                    else
                    {
                        // Disabled positions are nulled from the end of the array backwards so
                        // that the active slots stay packed at the front.
                        networks[lastIndex] = null;
                        activeNetworks--;
                        lastIndex--;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error parsing configuration file:\n" + e.toString());
        }
    }

    /**
     * Shared hand-off logic: a subclass that cannot show calls loadNextNetwork, which calls loadAd
     * on the next slot, so one loadAd call can walk several slots.
     */
    private abstract class adNetwork implements IAdNetwork
    {
        @Override
        public void init()
        {

        }

        @Override
        public abstract void loadAd();

        @Override
        public void loadNextNetwork()
        {
            displayAttempts++;

            // With 3 active slots, the third failed attempt in one loadAd call reaches 3 and the
            // chain stops without showing anything.
            if(displayAttempts < activeNetworks)
            {
                for(int i = 0; i < networks.length; i++)
                {
                    // Advances modulo activeNetworks, so with 3 active slots and currentAdIndex 2
                    // the next slot tried is 0.
                    currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                    if(networks[currentAdIndex] != null)
                    {
                        networks[currentAdIndex].loadAd();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Wraps an AdMob interstitial that is requested during init and requested again after each
     * close, so a loaded ad is usually ready by the next turn.
     */
    private class admobAdNetwork extends adNetwork
    {
        private com.google.android.gms.ads.InterstitialAd admobInterstitial;
        @Override
        public void init()
        {
            super.init();
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
            admobInterstitial.setAdUnitId(adMobID);

            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                }
            });

            requestNewInterstitial();
        }

        @Override
        public void loadAd()
        {
            Log.e(TAG , "Loading AdMob");
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The ad SDK checks and show run on the UI thread through runOnUiThread; after
                    // a successful show the index moves on so SEQUENCE mode starts at the next
                    // slot.
                    if(admobInterstitial.isLoaded())
                    {
                        admobInterstitial.show();
                        currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                    }
                    else
                    {
                        // A fresh request is started for a later turn before passing this turn to
                        // the next slot.
                        requestNewInterstitial();
                        loadNextNetwork();
                    }
                }
            });
        }

        public void requestNewInterstitial()
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            admobInterstitial.loadAd(adRequest);
        }
    }

    /**
     * Wraps an Audience Network interstitial that is loaded once in init and loaded again whenever
     * it is dismissed.
     */
    private class fbAudienceNetwork extends adNetwork
    {
        private InterstitialAd interstitialAd;
        @Override
        public void init()
        {
            super.init();
            interstitialAd = new InterstitialAd(activity, facebookID);
            interstitialAd.setAdListener(new InterstitialAdListener()
            {
                @Override
                public void onError(Ad ad, AdError adError)
                {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    interstitialAd.loadAd();
                }
            });

            interstitialAd.loadAd();
        }

        @Override
        public void loadAd()
        {
            Log.e(TAG , "Loading Facebook Audience Network");
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Uses the same show-or-pass-on logic as the AdMob wrapper, but here the index
                    // advances before show is called.
                    if(interstitialAd.isAdLoaded())
                    {
                        currentAdIndex = (currentAdIndex + 1) % activeNetworks;
                        interstitialAd.show();
                    }
                    else
                    {
                        interstitialAd.loadAd();
                        loadNextNetwork();
                    }
                }
            });
        }
    }

    /**
     * Holds no ad of its own, so every call immediately passes the turn to the next slot.
     */
    private class mobileCoreNetwork extends adNetwork
    {
        @Override
        public void init()
        {
            super.init();
        }

        @Override
        public void loadAd()
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    loadNextNetwork();
                }
            });
        }
    }


    /**
     * Fetches the order string off the main thread; parseStringAndSortNetworks then runs on that
     * worker thread.
     */
    private class downloadAsynchronous extends AsyncTask<Object, Object,Object>
    {
        @Override
        protected Object doInBackground(Object... params)
        {
            loadRemoteOrder();
            return null;
        }

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);
        }

        public void loadRemoteOrder()
        {
            try
            {
                URL orderUrl = new URL("https://adserver.example/AndroidAdServer/ad_order_1.txt");
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(orderUrl.openStream()));

                // Only the first line of the response is read and used as the order string.
                String order = in.readLine();
                Log.e(TAG, "Version: " + order);

                parseStringAndSortNetworks(order);

                in.close();
            }
            catch ( Exception e)
            {
                // On any network or read failure, the order set by the constructor stays in
                // effect.
                Log.e(TAG, "Downloading order Exception" +"\n " + e.getMessage());
            }
        }
    }
}
