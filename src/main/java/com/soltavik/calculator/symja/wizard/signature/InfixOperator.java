/*
 * Pairs each infix operator with the symbol shown in the operator label and the ascii text used to
 * build the expression: -> for RULE and == for EQUAL.
 */
package com.soltavik.calculator.symja.wizard.signature;

public enum InfixOperator {
    RULE("\u2192", "->"),
    EQUAL("=", "==");

    private final String unicodeSymbol, asciiSymbol;


    InfixOperator(String unicodeSymbol, String asciiSymbol) {
        this.unicodeSymbol = unicodeSymbol;
        this.asciiSymbol = asciiSymbol;
    }

    public String getAsciiSymbol() {
        return asciiSymbol;
    }

    public String getUnicodeSymbol() {
        return unicodeSymbol;
    }
}
