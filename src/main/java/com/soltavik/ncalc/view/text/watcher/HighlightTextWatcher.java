/*
 * After each edit, rescans the whole text for markers of the form (**text**) and covers each
 * marker with a FadedTextSpan that shows only the inner text, so the delimiters are hidden and the
 * content is faded. The pattern is public and is shared with PatternDeleteWatcher.
 */
package com.soltavik.ncalc.view.text.watcher;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;

import com.soltavik.ncalc.view.text.span.FadedTextSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightTextWatcher implements TextWatcher {
    /**
     * Matches "(**", then one or more characters other than '(', '*' and ')', then "**)", with
     * group 1 holding the inner text; for "(**x**)" group 1 is "x".
     */
    public static final Pattern highlightPattern
            = Pattern.compile("\\(\\*\\*([^(\\*\\*\\))]+)\\*\\*\\)");

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Exceptions are printed and swallowed so that a highlighting failure does not interrupt
        // editing.
        try {
            highlightSpans(editable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void highlightSpans(Editable editable) {
        // Old spans are cleared first; otherwise spans left from edited or removed markers would
        // keep drawing stale text.
        FadedTextSpan[] spans = editable.getSpans(0, editable.length(), FadedTextSpan.class);
        if (spans != null && spans.length > 0) {
            for (FadedTextSpan span : spans) {
                editable.removeSpan(span);
            }
        }
        Matcher matcher = highlightPattern.matcher(editable);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            String hightLight = matcher.group(1);
            if (hightLight != null) {
                FadedTextSpan span = new FadedTextSpan(hightLight);
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
                editable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
