/*
 * Checks the cookie notice that each GameActivity launch builds, through the Robolectric shadow of
 * the latest alert dialog. It covers the notice's title, its close button, that it cannot be
 * cancelled, and a message holding one clickable link. It also checks that launches stop showing
 * the notice once it has been closed.
 */
package com.dalnera.base;

import static com.gamewoody.gamewoodpeck.LaunchedApp.idle;
import static com.gamewoody.gamewoodpeck.LaunchedApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.gamewoody.gamewoodpeck.GameActivity;
import com.gamewoody.gamewoodpeck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CookieInfoDialogTest
{
    @Test
    public void noticeShowsTitleMessageAndPartnersLink()
    {
        GameActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals(activity.getString(R.string.cookies_title), shadowOf(dialog).getTitle().toString());
        // The notice cannot be cancelled with back, so the neutral close button is the only way to
        // dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(R.string.cookies_close),
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        String link = activity.getString(R.string.cookies_message2);
        assertTrue(text.toString().startsWith(activity.getString(R.string.cookies_message1)));
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, spans.length);
        assertEquals("http://www.google.com/intl/pl/policies/privacy/partners/", spans[0].getURL());
        // The single span covers a space plus the second message string, which comes after the
        // first message.
        assertEquals(" " + link, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Without LinkMovementMethod the span would still show, but taps on it would not open it.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void noticeRepeatsUntilClosed()
    {
        launch();
        launch();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The idle lets work queued by the click finish before the third launch.
        idle();
        GameActivity activity = launch();

        // The third launch adds no dialog and isFirstRun is false, so closing the notice is what
        // stops it from showing.
        assertFalse(activity.getSharedPreferences("cookie_google_play_policy", Context.MODE_PRIVATE)
                .getBoolean("isFirstRun", true));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
