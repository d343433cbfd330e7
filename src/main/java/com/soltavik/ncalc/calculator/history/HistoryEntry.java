/*
 * Holds one past expression; as a Serializable it can be put into a Bundle or Intent extra.
 */
package com.soltavik.ncalc.calculator.history;

import java.io.Serializable;

public class HistoryEntry implements Serializable {
    private final String expression;

    public HistoryEntry(String expression) {
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }
}
