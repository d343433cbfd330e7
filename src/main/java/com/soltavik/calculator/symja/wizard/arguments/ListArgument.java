package com.soltavik.calculator.symja.wizard.arguments;

import com.soltavik.calculator.symja.wizard.signature.ArgumentType;

import java.util.ArrayList;
import java.util.List;

/**
 * represents a list of arguments. Either the list contains of
 * arbitrary many elements of the same type or it has a fixed count
 * and an argument for each element.
 */
public class ListArgument extends AnyArgument {
    private int count = -1;
    private List<AbstractArgument> elements;

    public ListArgument() {
        super(ArgumentType.LIST);

        elements = new ArrayList<>();
    }

    public ListArgument(String hint, AbstractArgument... arguments) {
        super(hint);
        this.elements = new ArrayList<>();
        for (int i = 0; i < arguments.length; i++) {
            elements.add(arguments[i]);
        }
    }

    public ListArgument addElement(AbstractArgument element) {
        this.elements.add(element);
        return this;
    }


    public AbstractArgument getElement(int index) {
        if (index >= 0 && index < elements.size()) {
            return elements.get(index);
        }
        return new AnyArgument();
    }


    public int getCount() {
        return count;
    }

    public ListArgument setCount(int count) {
        this.count = count;
        return this;
    }


    @Override
    public String toString() {
        return "ListArgument{" +
                "hint='" + hint + '\'' +
                ", defaultValue='" + defaultValue + '\'' +
                '}';
    }
}
