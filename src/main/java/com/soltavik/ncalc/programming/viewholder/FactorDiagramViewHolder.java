/*
 * Shows a factor diagram for an item whose payload is an integer in decimal text, hiding the
 * diagram when the payload is empty.
 */
package com.soltavik.ncalc.programming.viewholder;

import android.view.View;

import com.soltavik.ncalc.programming.item.CalculationItem;
import com.soltavik.ncalc.programming.result.ItemListener;
import com.soltavik.ncalc.view.FactorDiagramView;

import symja.scientific.calculator.R;

public class FactorDiagramViewHolder extends ItemViewHolder {
    private FactorDiagramView factorDiagramView;

    public FactorDiagramViewHolder(View itemView) {
        super(itemView);
        this.factorDiagramView = itemView.findViewById(R.id.factor_diagram_view);
    }

    @Override
    public void bind(CalculationItem item, ItemListener listener) {
        super.bind(item, listener);
        if (item.getData().isEmpty()) {
            factorDiagramView.setVisibility(View.GONE);
        } else {
            factorDiagramView.setVisibility(View.VISIBLE);
            String data = item.getData();
            // Payloads that are not a decimal int, such as "12a" or "3000000000" (beyond int
            // range), throw here; the trace is printed and setNumber is skipped while the view
            // stays visible.
            try {
                int number = Integer.parseInt(data);
                factorDiagramView.setNumber(number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
