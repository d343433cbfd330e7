/*
 * Opens an email composer for feedback with a subject already filled in.
 */
package com.soltavik.ncalc.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import symja.scientific.calculator.R;

public class FeedbackHelper {
    public static void openFeedback(Activity activity) {
        // ACTION_SENDTO with a bare mailto URI offers only mail apps, and no recipient is filled
        // in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        activity.startActivity(intent);
    }
}
