/*
 * Removes a whole (**text**) marker, as matched by HighlightTextWatcher's pattern, once it is no
 * longer bounded by delimiters, which happens when the user deletes or types next to it. A marker
 * survives only if the character before it is an opening delimiter or it starts the text, and the
 * character after it is a closing delimiter or it ends the text.
 */
package com.soltavik.ncalc.view.text.watcher;

import android.text.Editable;

import lib.shared.common.text.SimpleTextWatcher;

import java.util.regex.Matcher;

/**
 * When delete on delimiter of pattern, it will delete whole expression
 */

public class PatternDeleteWatcher extends SimpleTextWatcher {
    public PatternDeleteWatcher() {
    }


    @Override
    public void afterTextChanged(Editable editable) {
        try {
            deleteMatches(editable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isClosingDelimiter(char chars) {
        return chars == ']'
                || chars == '}'
                || chars == ')'
                || chars == ','
                || chars == '\u273f';
    }

    private boolean isOpeningDelimiter(char chars) {
        return chars == '['
                || chars == '{'
                || chars == '('
                || chars == ','
                || chars == '>'
                || chars == ' '
                || chars == '\u273f';
    }

    /**
     * Each deletion shifts the text, so the matcher is rebuilt and the scan restarts from the
     * beginning; the loop ends once a full pass deletes nothing.
     */
    private void deleteMatches(Editable editable) {
        while (true) {
            Matcher matcher = HighlightTextWatcher.highlightPattern.matcher(editable);
            boolean changed = false;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                boolean delete = false;
                // At position 0 there is no preceding character, so the start edge counts as
                // delimited.
                if (start - 1 >= 0) {
                    char s = editable.charAt(start - 1);
                    if (!isOpeningDelimiter(s)) {
                        delete = true;
                    }
                }
                // Example: in "2(**x**)" the '2' before the marker is not an opening delimiter, so
                // all of "(**x**)" is deleted.
                if (end < editable.length()) {
                    char e = editable.charAt(end);
                    if (!isClosingDelimiter(e)) {
                        delete = true;
                    }
                }
                if (delete) {
                    editable.delete(start, end);
                    changed = true;
                    break;
                }
            }
            if (!changed) {
                return;
            }
        }
    }
}
