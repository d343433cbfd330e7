package com.soltavik.ncalc.programming.document.view.widget;

/**
 * A position in a text document: its indentation in tabs, its line and its column.
 */
public class DocumentView {
    protected final int tabCount;
    protected final int linePos;
    protected final int columnPos;

    public DocumentView(int tabCount, int linePos, int columnPos) {
        this.tabCount = tabCount;
        this.linePos = linePos;
        this.columnPos = columnPos;
    }
}
