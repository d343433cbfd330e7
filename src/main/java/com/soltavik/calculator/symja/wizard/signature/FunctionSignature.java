package com.soltavik.calculator.symja.wizard.signature;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Represents the signature of a function, basically just the
 * name of the function and a list of {@link Argument}s
 */
public class FunctionSignature implements Serializable {
    private final String name;
    private final ArrayList<Argument> arguments;


    public FunctionSignature(String name) {
        this.name = name;
        this.arguments = new ArrayList<>();
    }

    public FunctionSignature addArgument(Argument argument) {
        this.arguments.add(argument);
        return this;
    }

    public ArrayList<Argument> getArguments() {
        return arguments;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + arguments.toString();
    }
}
