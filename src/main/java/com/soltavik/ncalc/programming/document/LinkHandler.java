/*
 * Opens a URL with ACTION_VIEW, leaving the choice of app to the system.
 */
package com.soltavik.ncalc.programming.document;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class LinkHandler {
    public static void openLink(Context context, View view, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
