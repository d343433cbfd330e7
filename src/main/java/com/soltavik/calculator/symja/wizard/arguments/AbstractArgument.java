package com.soltavik.calculator.symja.wizard.arguments;

import com.soltavik.calculator.symja.wizard.signature.Argument;
import com.soltavik.calculator.symja.wizard.signature.ArgumentType;

public abstract class AbstractArgument implements Argument {
    private ArgumentType type;

    public AbstractArgument(ArgumentType type) {
        this.type = type;
    }

    /**
     * @return null in default, function should override depending on their similarity..
     */
    public String getBuildExpression() {
        return null;
    }

    public ArgumentType getType() {
        return type;
    }

    /**
     * @return false in default, function should override depending on their similiarity..
     */
    public boolean matches(String operator, String rhs) {
        return false;
    }
}
