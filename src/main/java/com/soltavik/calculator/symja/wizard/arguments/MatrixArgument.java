/*
 * Describes a MATRIX-typed input with a hint and row and column counts fixed at construction. The
 * default value stays null, because the only constructor here never sets it.
 */
package com.soltavik.calculator.symja.wizard.arguments;

import com.soltavik.calculator.symja.wizard.signature.ArgumentType;

/**
 * {@link MatrixArgument} represents a matrix argument
 */
public class MatrixArgument extends AnyArgument {
    private int rows;
    private int columns;

    /**
     * rows and columns are stored as given, with no check for zero or negative values.
     */
    public MatrixArgument(String hint, int rows, int columns) {
        super(ArgumentType.MATRIX, hint);
        this.rows = rows;
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    @Override
    public String toString() {
        return "MatrixArgument{" +
                "row=" + rows +
                ", column=" + columns +
                ", hint='" + hint + '\'' +
                ", defaultValue='" + defaultValue + '\'' +
                '}';
    }
}
