package com.soltavik.calculator.symja.wizard.arguments;

import com.soltavik.calculator.symja.wizard.signature.InfixOperator;

/**
 * Represents an argument which is of the form a -> b.
 * Valid actions are preset for the match function on the InfixOperatorArgument class where the hints are allowed to
 * be provided. THIS IS USED IN THE FACTORY!
 */
public class RuleArgument extends InfixOperatorArgument {
    public RuleArgument(String lhs, String defaultLhsValue, String rhs, String defaultRhsValue) {
        super(lhs, defaultLhsValue, InfixOperator.RULE, rhs, defaultRhsValue);
    }


    @Override
    public boolean matches(String operator, String rhs) {
        return getDefaultLhsValue().equalsIgnoreCase(operator) && getDefaultRhsValue().equalsIgnoreCase(rhs);
    }
}
