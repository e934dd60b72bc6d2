/*
 * Launches the app once and checks its start path: the activity registered in ResourcesManager,
 * the cookie notice showing, and the first rotation call showing an AdMob interstitial.
 */
package com.gamewoody.gamewoodpeck;

import static com.gamewoody.gamewoodpeck.LaunchedApp.idle;
import static com.gamewoody.gamewoodpeck.LaunchedApp.launch;
import static com.gamewoody.gamewoodpeck.LaunchedApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalnera.manager.ResourcesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void launchShowsCookieNoticeAndInterstitials()
    {
        GameActivity activity = launch();

        assertSame(activity, ResourcesManager.getInstance().activity);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Runs any queued ad fills before the first loadAd call, which is expected to show AdMob
        // alone.
        idle();
        activity.interstitialAdsController.loadAd(false);
        assertEquals(Arrays.asList("AdMob"), shown());
    }
}
