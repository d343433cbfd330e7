/*
 * Callbacks from a result item's view: a tap on the item, its removal, and expanding web content
 * given as HTML, base URL and MIME type.
 */
package com.soltavik.ncalc.programming.result;

import android.view.View;

import com.soltavik.ncalc.programming.item.CalculationItem;
import com.soltavik.ncalc.programming.viewholder.ItemViewHolder;

public interface ItemListener {
    void onItemClick(View view, CalculationItem item);

    void onRemoveClick(ItemViewHolder holder);

    void onExpandClick(String html, String baseUrl, String mimeType);
}
