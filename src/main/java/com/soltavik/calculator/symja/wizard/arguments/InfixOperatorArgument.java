/*
 * Holds the data for a two-field input joined by an InfixOperator: a hint and a default text for
 * each side, plus the operator, all fixed at construction. It always carries the OPERATOR type.
 * InfixOperatorArgumentView reads the hints and defaults to fill its fields, then joins the two
 * sides with the operator's ascii symbol.
 */
package com.soltavik.calculator.symja.wizard.arguments;

import com.soltavik.calculator.symja.wizard.signature.ArgumentType;
import com.soltavik.calculator.symja.wizard.signature.InfixOperator;

/**
 * represents an infix operator e.g. {@code target -> value }.
 */
public class InfixOperatorArgument extends AbstractArgument {
    private String lhsHint, defaultLhsValue;
    private InfixOperator operator;
    private String rhsHint, defaultRhsValue;

    /**
     * lhs and rhs are the hints shown on each field, not values. Either default may be empty, as
     * in the Solve equation, whose left default is "".
     */
    public InfixOperatorArgument(String lhs, String defaultLhsValue, InfixOperator operator, String rhs, String defaultRhsValue) {
        super(ArgumentType.OPERATOR);
        this.lhsHint = lhs;
        this.defaultLhsValue = defaultLhsValue;
        this.operator = operator;
        this.rhsHint = rhs;
        this.defaultRhsValue = defaultRhsValue;
    }

    public String getDefaultLhsValue() {
        return defaultLhsValue;
    }

    public String getDefaultRhsValue() {
        return defaultRhsValue;
    }

    public String getLhsHint() {
        return lhsHint;
    }

    public InfixOperator getOperator() {
        return operator;
    }

    public String getRhsHint() {
        return rhsHint;
    }

    @Override
    public String toString() {
        return "InfixOperatorArgument{" +
                "lhsHint='" + lhsHint + '\'' +
                ", defaultLhsValue='" + defaultLhsValue + '\'' +
                ", operator=" + operator +
                ", rhsHint='" + rhsHint + '\'' +
                ", defaultRhsHint='" + defaultRhsValue + '\'' +
                ", type=" + getType() +
                ", buildExpression='" + getBuildExpression() + '\'' +
                '}';
    }
}
