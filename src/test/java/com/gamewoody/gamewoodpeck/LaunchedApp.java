package com.gamewoody.gamewoodpeck;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches the app as its host does and reads what the ad stand-ins showed from the log. */
public final class LaunchedApp
{
    private LaunchedApp()
    {
    }

    public static GameActivity launch()
    {
        // setup() runs create, start and resume, so onCreate has built the notice and the
        // controller before this returns.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Runs the main looper, where the ad requests fill. */
    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The networks of the interstitials shown so far, in order. */
    public static List<String> shown()
    {
        List<String> networks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
        {
            if (item.msg.contains(" interstitial shown: "))
            {
                // Keeps only the first word of the message, for example "Facebook" from "Facebook
                // interstitial shown: id".
                networks.add(item.msg.substring(0, item.msg.indexOf(' ')));
            }
        }
        return networks;
    }

    /** The networks that the rotation tried, in order. */
    public static List<String> tried()
    {
        List<String> networks = new ArrayList<>();
        // Reads only the AdsController tag, so the ad classes' own log lines never count as tries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsController"))
        {
            if (item.msg.startsWith("Loading "))
            {
                networks.add(item.msg.substring("Loading ".length()));
            }
        }
        return networks;
    }
}
