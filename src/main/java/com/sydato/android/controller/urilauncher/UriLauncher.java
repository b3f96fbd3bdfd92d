/*
 * Parses a guide URI and starts the screen its last module names, passing query values as intent
 * extras. Invalid URIs and unknown modules are logged and otherwise ignored.
 */
package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.app.activity.WebViewActivity;
import com.sydato.android.app.activity.attendees.AttendeesActivity;
import com.sydato.android.app.activity.photos.AlbumActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.GlobalsUtil;

/** Opens the screen the last module names: web (url, title), attendees, inbox or album (id). */
public class UriLauncher {
    private static final String TAG = "UriLauncher";

    public static void launch(String uri, Context context) {
        GuideUri guideUri;
        try {
            guideUri = new GuideUriParser(uri, context).parse();
        } catch (GuideUriParser.ParseException e) {
            Log.w(TAG, e.getMessage());
            return;
        }

        String module = guideUri.modules[guideUri.modules.length - 1].getName();
        Intent intent;
        if ("web".equals(module)) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", guideUri.parameters.get("url"));
            intent.putExtra("title", guideUri.parameters.get("title"));
        } else if ("attendees".equals(module)) {
            intent = new Intent(context, AttendeesActivity.class);
        } else if ("inbox".equals(module) || "album".equals(module)) {
            intent = new Intent(context, "inbox".equals(module) ? InboxActivity.class : AlbumActivity.class);
            // The id must be present and numeric. A missing or non-numeric id makes parseLong
            // throw NumberFormatException, which this method does not catch.
            intent.putExtra("id", Long.parseLong(guideUri.parameters.get("id")));
            // Both screens also receive GlobalsUtil.GUIDE_ID as the guide_id extra.
            new GuideParams(GlobalsUtil.GUIDE_ID).setAsExtras(intent);
        } else {
            Log.w(TAG, "no screen for module " + module + ": " + uri);
            return;
        }

        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
