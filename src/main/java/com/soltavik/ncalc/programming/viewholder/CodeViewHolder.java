/*
 * Shows textual results in a code editor, picking the syntax-highlighting language from the item
 * kind before setting the payload text.
 */
package com.soltavik.ncalc.programming.viewholder;

import android.view.View;

import com.soltavik.ide.editor.view.CodeEditor;
import com.soltavik.ncalc.programming.item.CalculationItem;
import com.soltavik.ncalc.programming.result.ItemListener;

import symja.scientific.calculator.R;

public class CodeViewHolder extends ItemViewHolder {
    private CodeEditor codeEditor;

    public CodeViewHolder(View itemView) {
        super(itemView);
        codeEditor = itemView.findViewById(R.id.txt_result);
    }

    @Override
    public void bind(CalculationItem item, ItemListener listener) {
        super.bind(item, listener);
        // Kinds without a case here leave the editor's language as set by the previous bind of
        // this recycled holder.
        switch (item.getType()) {
            case TEXT_PLAIN:
                codeEditor.getDocument().setLanguage("symja");
                break;
            case APPLICATION_SYMJA:
                codeEditor.getDocument().setLanguage("symja");
                break;
            case APPLICATION_JAVA:
                codeEditor.getDocument().setLanguage("java");
                break;
            case APPLICATION_JAVASCRIPT:
                codeEditor.getDocument().setLanguage("javascript");
                break;
            case TEXT_MATHML:
                codeEditor.getDocument().setLanguage("xml");
                break;
            case TEXT_HTML:
                codeEditor.getDocument().setLanguage("html");
                break;
            case TEXT_LATEX:
                codeEditor.getDocument().setLanguage("latex");
                break;
        }
        codeEditor.setText(item.getData());
    }
}
