/*
 * Renders an item's Markdown payload and acts as the Markdown view's delegate, so link taps open
 * through LinkHandler and copy requests go to the clipboard, both using the row's context.
 */
package com.soltavik.ncalc.programming.viewholder;

import android.view.View;

import com.soltavik.ncalc.programming.document.LinkHandler;
import com.soltavik.ncalc.programming.document.view.MarkdownDelegate;
import com.soltavik.ncalc.programming.document.view.NativeMarkdownView;
import com.soltavik.ncalc.programming.item.CalculationItem;
import com.soltavik.ncalc.programming.result.ItemListener;
import com.soltavik.ncalc.utils.ClipboardUtils;

import symja.scientific.calculator.R;

public class MarkdownViewHolder extends ItemViewHolder implements MarkdownDelegate {

    private NativeMarkdownView markdownView;

    public MarkdownViewHolder(View itemView) {
        super(itemView);
        this.markdownView = itemView.findViewById(R.id.markdown_view);
        // Registered once in the constructor; the delegate is the holder itself, so it serves
        // whichever item is currently bound.
        markdownView.setDelegate(this);
    }

    @Override
    public void bind(CalculationItem item, ItemListener listener) {
        super.bind(item, listener);
        this.markdownView.setMarkdown(item.getData());
    }

    @Override
    public void onLinkClick(View view, String url) {
        LinkHandler.openLink(itemView.getContext(), view, url);
    }

    @Override
    public void onCopyText(CharSequence ignored, String text) {
        ClipboardUtils.setClipboard(itemView.getContext(), text);
    }
}
