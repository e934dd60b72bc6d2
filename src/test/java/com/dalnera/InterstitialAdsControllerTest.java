/*
 * Launches GameActivity for each test and checks its interstitial rotation through the log, where
 * shown() lists the networks whose ads appeared and tried() lists those logged as loading. Ads
 * fill only when the main looper runs, so the idle() calls decide which slots still hold an ad.
 */
package com.dalnera;

import static com.gamewoody.gamewoodpeck.LaunchedApp.idle;
import static com.gamewoody.gamewoodpeck.LaunchedApp.launch;
import static com.gamewoody.gamewoodpeck.LaunchedApp.shown;
import static com.gamewoody.gamewoodpeck.LaunchedApp.tried;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsControllerTest
{
    /**
     * Written as tried() returns them; shown() keeps only the first word.
     */
    private static final String ADMOB = "AdMob";
    private static final String FACEBOOK = "Facebook Audience Network";

    @Test
    public void sequenceShowsSlotAfterSlotAndLeavesVideoTurns()
    {
        InterstitialAdsController ads = launch().interstitialAdsController;

        ads.loadAd(false);
        idle();
        ads.loadAd(false);
        idle();
        assertEquals(Arrays.asList("AdMob", "Facebook"), shown());

        // The third call shows nothing and displayCount reads 0 after it; the tests below find
        // that every third call does this.
        ads.loadAd(false);
        assertEquals(2, shown().size());
        assertEquals(0, ads.displayCount);

        // This call shows AdMob again; the next one, passing true, adds none.
        ads.loadAd(false);
        ads.loadAd(true);
        assertEquals(Arrays.asList("AdMob", "Facebook", "AdMob"), shown());
    }

    @Test
    public void chainTriesEachActiveSlotOnceWhenNoneHasLoaded()
    {
        InterstitialAdsController ads = launch().interstitialAdsController;

        // Six calls, two of them video turns, use up the four preloaded ads; none loads again
        // before the seventh.
        for (int call = 0; call < 7; call++)
        {
            ads.loadAd(false);
        }

        assertEquals(Arrays.asList("AdMob", "Facebook", "AdMob", "Facebook"), shown());
        // Calls 1, 2, 4 and 5 log one slot each, video turns 3 and 6 log none, and call 7 logs all
        // four slots.
        assertEquals(Arrays.asList(ADMOB, FACEBOOK, ADMOB, FACEBOOK, ADMOB, FACEBOOK, ADMOB, FACEBOOK), tried());
    }

    @Test
    public void fallbackStartsAtSlotZeroAndPassesTheTurnOn()
    {
        InterstitialAdsController ads = launch().interstitialAdsController;
        ads.parseStringAndSortNetworks("fallback;1;2;3;4");

        ads.loadAd(false);
        // Slot 0's ad was used up and has not loaded again, so slot 1 takes the turn.
        ads.loadAd(false);

        // The second call tries slot 0 again before it tries slot 1.
        assertEquals(Arrays.asList(ADMOB, ADMOB, FACEBOOK), tried());
        assertEquals(Arrays.asList("AdMob", "Facebook"), shown());
    }

    @Test
    public void orderConfigPutsNetworksInTheirSlotsAndDisablesZeros()
    {
        InterstitialAdsController ads = launch().interstitialAdsController;
        // Each number sets a network's slot and 0 drops it, giving the order Facebook, AdMob,
        // Facebook.
        ads.parseStringAndSortNetworks("fallback;2;1;0;3");

        // The fourth call shows the last ad; the fifth finds none over the three active slots.
        for (int call = 0; call < 5; call++)
        {
            ads.loadAd(false);
        }

        assertEquals(Arrays.asList("Facebook", "AdMob", "Facebook"), shown());
        // Per call: Facebook; Facebook then AdMob; nothing on the video turn; then all three
        // slots, twice.
        assertEquals(Arrays.asList(FACEBOOK, FACEBOOK, ADMOB, FACEBOOK, ADMOB, FACEBOOK, FACEBOOK, ADMOB, FACEBOOK),
                tried());
    }

    @Test
    public void orderConfigThatDisablesEveryNetworkShowsNothing()
    {
        InterstitialAdsController ads = launch().interstitialAdsController;
        ads.parseStringAndSortNetworks("sequence;0;0;0;0");

        ads.loadAd(false);
        ads.parseStringAndSortNetworks("fallback;0;0;0;0");
        ads.loadAd(false);

        // With every slot disabled, neither mode logs an attempt, yet both calls still count in
        // displayCount.
        assertEquals(Collections.emptyList(), tried());
        assertEquals(2, ads.displayCount);
    }

    @Test
    public void orderConfigIgnoresWrongFieldCountAndLogsBadNumbers()
    {
        InterstitialAdsController ads = launch().interstitialAdsController;

        ads.parseStringAndSortNetworks("fallback;2;1");
        ads.loadAd(false);
        idle();
        ads.loadAd(false);
        // AdMob then Facebook is the launch order, so the three-field string changed nothing.
        assertEquals(Arrays.asList("AdMob", "Facebook"), shown());

        // The x makes parsing fail, which is logged under the AdsController tag.
        ads.parseStringAndSortNetworks("sequence;1;x;3;4");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsController"))
        {
            logged |= item.msg.startsWith("Error parsing configuration file");
        }
        assertTrue(logged);
    }

    @Test
    public void initialFacebookAdShowsOnceLoadedOutsideTheRotation()
    {
        InterstitialAdsController ads = launch().interstitialAdsController;

        // Two requests before any idle give one Facebook ad once the looper runs, and displayCount
        // stays 0.
        ads.loadInitialAdNetwork2(true);
        ads.loadInitialAdNetwork2(false);
        assertEquals(Collections.emptyList(), shown());

        idle();
        assertEquals(Arrays.asList("Facebook"), shown());
        assertEquals(0, ads.displayCount);
    }
}
