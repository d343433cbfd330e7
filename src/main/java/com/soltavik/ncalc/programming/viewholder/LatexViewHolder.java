/*
 * Renders an item's LaTeX payload with a native LaTeX view, hiding the view when the payload is
 * empty so the row shows only the shared title and error.
 */
package com.soltavik.ncalc.programming.viewholder;

import android.view.View;

import com.soltavik.ncalc.programming.item.CalculationItem;
import com.soltavik.ncalc.programming.result.ItemListener;
import com.soltavik.ncalc.view.NativeLatexView;

import symja.scientific.calculator.R;

public class LatexViewHolder extends ItemViewHolder {
    private NativeLatexView latexView;

    public LatexViewHolder(View itemView) {
        super(itemView);
        latexView = itemView.findViewById(R.id.latex_view);
    }

    @Override
    public void bind(CalculationItem item, ItemListener listener) {
        super.bind(item, listener);
        if (item.getData().isEmpty()) {
            latexView.setVisibility(View.GONE);
        } else {
            latexView.setVisibility(View.VISIBLE);
            String data = item.getData();
            latexView.setLatex(data);
        }
    }
}
