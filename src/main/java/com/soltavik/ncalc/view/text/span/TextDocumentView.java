/*
 * A DocumentView subclass that adds nothing, passing the tab count and the line and column
 * positions straight to its parent.
 */
package com.soltavik.ncalc.view.text.span;

import com.soltavik.ncalc.programming.document.view.widget.DocumentView;

public class TextDocumentView extends DocumentView {
    public TextDocumentView(int tabCount, int linePos, int columnPos) {
        super(tabCount, linePos, columnPos);
    }


}
