package com.soltavik.ncalc.programming.document.view;

import android.view.View;

/**
 * Receives the events of a NativeMarkdownView; each method does nothing unless overridden.
 */
public interface MarkdownDelegate {
    default void onLinkClick(View view, String url) {
    }

    default void onCodeBlockClick(View view, String code) {
    }

    default void onCopyText(CharSequence title, String text) {
    }
}
