package com.soltavik.calculator.symja.wizard.signature;

public enum ArgumentType {
    /**
     * any type of arguments e.g. symbols, operator, integer..
     */
    ANY,
    /**
     * integer values only
     */
    INTEGER,
    /**
     * list
     */
    LIST,
    /**
     * OPERATOR: infix or logical operator used
     */
    OPERATOR,
    /**
     * a single SYMBOL e.g. 'x', 'y'
     */
    SYMBOL,
    /**
     * MATRIX argument
     */
    MATRIX
}
