package com.soltavik.calculator.symja.wizard.arguments;

import com.soltavik.calculator.symja.wizard.signature.ArgumentType;

/**
 * Represents an argument for which we only know that we'll be able to parse it with the symja-parser.
 * We also know, that we want to show a textbox and eventually some hint
 */
public class AnyArgument extends AbstractArgument {

    protected String hint;
    protected String defaultValue;

    /**
     * sets the type for this argument to {@link com.soltavik.calculator.symja.wizard.signature.ArgumentType#ANY}
     */
    public AnyArgument() {
        super(ArgumentType.ANY);
    }


    public AnyArgument(ArgumentType type) {
        super(type);
    }

    /**
     * sets the type for this argument to a specific type
     *
     * @param type of the argument
     * @param hint a hint to display for the given parameter
     */
    public AnyArgument(ArgumentType type, String hint) {
        super(type);
        this.hint = hint;
    }

    public AnyArgument(ArgumentType type, String hint, String defaultValue) {
        super(type);
        this.hint = hint;
        this.defaultValue = defaultValue;
    }

    public AnyArgument(String hint) {
        this();
        this.hint = hint;
    }

    public AnyArgument(String hint, String defaultValue) {
        this();
        this.hint = hint;
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getHint() {
        return hint;
    }

    @Override
    public String toString() {
        return "AnyArgument{" +
                "hint='" + hint + '\'' +
                ", defaultValue='" + defaultValue + '\'' +
                '}';
    }
}
