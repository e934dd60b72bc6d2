/*
 * Shows a one-time, non-cancelable dialog about privacy policy and cookies, built from string
 * resources plus an HTML link. A SharedPreferences flag records that the user closed it, and the
 * dialog only appears while that flag is still unset.
 */
package com.dalnera.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.gamewoody.gamewoodpeck.R;
import com.dalnera.manager.ResourcesManager;

public class CookieInfoDialog
{
    private AlertDialog.Builder builder;

    public CookieInfoDialog(final Activity activity)
    {
        final SharedPreferences prefs = activity.getSharedPreferences("cookie_google_play_policy", Context.MODE_PRIVATE);
        // A missing flag defaults to true, so a first install shows the dialog.
        boolean isFirstRun = prefs.getBoolean("isFirstRun", true);
        if (isFirstRun)
        {
            String message = ResourcesManager.getInstance().activity.getString(R.string.cookies_message1)
                    + "<a href=\"http://www.google.com/intl/pl/policies/privacy/partners/\"> " +
                    ResourcesManager.getInstance().activity.getString(R.string.cookies_message2)
                    + "</a>";
            // The message is converted from HTML so the anchor becomes a clickable span.
            final Spanned myMessage = Html.fromHtml(message);

            builder = new AlertDialog.Builder(activity);
            builder.setTitle(ResourcesManager.getInstance().activity.getString(R.string.cookies_title));
            builder.setMessage(myMessage);
            // Turning off cancel means only the neutral button can dismiss the dialog, and that
            // button is what clears the flag.
            builder.setCancelable(false);

            builder.setNeutralButton(ResourcesManager.getInstance().activity.getString(R.string.cookies_close), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // commit writes synchronously; if the dialog is closed any other way the flag
                    // stays true and the dialog shows again next time.
                    prefs.edit().putBoolean("isFirstRun", false).commit();
                }
            });

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The message view only exists after show, which is why the color and link
                    // handling are applied here; LinkMovementMethod makes the anchor respond to
                    // taps.
                    TextView msgTxt = dialog.findViewById(android.R.id.message);
                    msgTxt.setTextColor(activity.getResources().getColor(android.R.color.primary_text_dark_nodisable));
                    msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
        }
    }
}
