/*
 * Builds the FunctionSignature for each wizard entry. Each static method sets the evaluator
 * function's name and adds its arguments in call order, and each argument carries the hint,
 * default value and type that the input views show. Every call creates fresh signature and
 * argument objects. integrateDefinite and integrateIndefinite share the name Integrate and differ
 * only in their second argument.
 */
package com.soltavik.calculator.symja.wizard.signature;

import com.soltavik.calculator.symja.wizard.arguments.AnyArgument;
import com.soltavik.calculator.symja.wizard.arguments.InfixOperatorArgument;
import com.soltavik.calculator.symja.wizard.arguments.ListArgument;
import com.soltavik.calculator.symja.wizard.arguments.RuleArgument;

/**
 * This class serves as a factory for function signatures, thus each function signature created here should correspond to one
 * existing function of the evaluator
 */
public class FunctionSignatures {

    /**
     * refers to the {@code Binomial} function
     */
    public static FunctionSignature binomial() {
        FunctionSignature signature = new FunctionSignature("Binomial");
        // Both are INTEGER, so their fields take signed digits only, and neither has a default.
        signature.addArgument(new AnyArgument(ArgumentType.INTEGER, "n"));
        signature.addArgument(new AnyArgument(ArgumentType.INTEGER, "k"));
        return signature;
    }

    public static FunctionSignature satisfiabilityInstances() {
        FunctionSignature signature = new FunctionSignature("SatisfiabilityInstances");
        signature.addArgument(new AnyArgument("boolean logic expression"));
        // Three SYMBOL elements prefilled with a, b and c, with the count set to 3 to match them.
        // The hinted ListArgument constructor goes through AnyArgument(String), so this list
        // carries type ANY, not LIST.
        ListArgument variableList = new ListArgument("Solve for variables",
                new AnyArgument(ArgumentType.SYMBOL, "1st variable", "a"),
                new AnyArgument(ArgumentType.SYMBOL, "2nd variable", "b"),
                new AnyArgument(ArgumentType.SYMBOL, "3rd variable", "c"));
        variableList.setCount(3);
        signature.addArgument(variableList);
        // Typed SYMBOL with the default All, so the field starts with All rather than a number.
        signature.addArgument(new AnyArgument(ArgumentType.SYMBOL, "number of results", "All"));
        return signature;
    }

    public static FunctionSignature partialDerivative() {
        // The function name D is used as given; the second argument defaults to x.
        FunctionSignature signature = new FunctionSignature("D");
        signature.addArgument(new AnyArgument("gives the partial derivative of"));
        signature.addArgument(new AnyArgument("with respect to", "x"));
        return signature;
    }

    public static FunctionSignature integrateDefinite() {
        AnyArgument valueToIntegrate = new AnyArgument(ArgumentType.SYMBOL, "With respect to", "x");
        AnyArgument lowerBound = new AnyArgument("Lower bound");
        AnyArgument upperBound = new AnyArgument("Upper bound");

        FunctionSignature signature = new FunctionSignature("Integrate");
        signature.addArgument(new AnyArgument("Computes the definite integral of"));
        // The no-argument constructor gives the LIST type but no hint. The count of 3 matches the
        // three elements added next, and getElement hands back a fresh AnyArgument for any index
        // outside them.
        ListArgument listArgument = new ListArgument();
        listArgument.setCount(3);
        listArgument.addElement(valueToIntegrate);
        listArgument.addElement(lowerBound);
        listArgument.addElement(upperBound);
        signature.addArgument(listArgument);
        return signature;
    }

    public static FunctionSignature divisors() {
        FunctionSignature signature = new FunctionSignature("Divisors");
        // An empty default leaves the field blank on clear, the same as having no default.
        signature.addArgument(new AnyArgument(ArgumentType.INTEGER, "n", ""));
        return signature;
    }

    public static FunctionSignature expandAll() {
        FunctionSignature signature = new FunctionSignature("ExpandAll");
        signature.addArgument(new AnyArgument("Expression"));
        return signature;
    }

    public static FunctionSignature factor() {
        // Each RuleArgument takes lhs hint, default lhs, rhs hint and default rhs. Here the hints
        // are Method and Value, and the defaults give GaussianIntegers -> False and Modulus -> 0.
        // Each rule is left out of the value while its fields stay at those defaults.
        ListArgument listArgument = new ListArgument("Options",
                new RuleArgument("Method", "GaussianIntegers", "Value", "False"),
                new RuleArgument("Method", "Modulus", "Value", "0")
        );
        listArgument.setCount(2);

        FunctionSignature signature = new FunctionSignature("Factor");
        signature.addArgument(new AnyArgument("Expression"));
        signature.addArgument(listArgument);
        return signature;
    }

    /**
     * refers to the {@code FactorInteger} function
     */
    public static FunctionSignature factorInteger() {
        // Left at GaussianIntegers and False, this argument contributes an empty value, so
        // FactorInteger is built with the number alone.
        RuleArgument method = new RuleArgument("Method", "GaussianIntegers", "Value", "False");
        FunctionSignature signature = new FunctionSignature("FactorInteger");
        signature.addArgument(new AnyArgument(ArgumentType.INTEGER, "Number"));
        signature.addArgument(method);
        return signature;
    }

    public static FunctionSignature fibonacci() {
        FunctionSignature signature = new FunctionSignature("Fibonacci");
        signature.addArgument(new AnyArgument(ArgumentType.INTEGER, "n", ""));
        return signature;
    }

    public static FunctionSignature limit() {
        // Both sides default to Direction and Automatic, so this option is dropped unless edited.
        // The rhs hint shows -1,1,Automatic as the choices.
        RuleArgument direction = new RuleArgument("Direction", "Direction", "-1,1,Automatic", "Automatic");

        FunctionSignature signature = new FunctionSignature("Limit");
        signature.addArgument(new AnyArgument("Expression"));
        // A plain InfixOperatorArgument, not a rule, so its text is never dropped: with x and 0 it
        // yields x->0.
        signature.addArgument(new InfixOperatorArgument("Symbol", "x", InfixOperator.RULE, "Approach", ""));
        signature.addArgument(direction);
        return signature;
    }


    public static FunctionSignature mod() {
        FunctionSignature signature = new FunctionSignature("Mod");
        // Both operands are INTEGER with empty defaults.
        signature.addArgument((new AnyArgument(ArgumentType.INTEGER, "Number a", "")));
        signature.addArgument((new AnyArgument(ArgumentType.INTEGER, "Number m", "")));
        return signature;
    }

    public static FunctionSignature prime() {
        FunctionSignature signature = new FunctionSignature("Prime");
        signature.addArgument(new AnyArgument(ArgumentType.INTEGER, "n", ""));
        return signature;
    }

    public static FunctionSignature fullSimplify() {
        FunctionSignature signature = new FunctionSignature("FullSimplify");
        signature.addArgument(new AnyArgument("Expression"));
        return signature;
    }


    public static FunctionSignature solve() {
        // The single equation element joins its sides with ==. Its right side defaults to 0 and
        // its left side is empty.
        ListArgument equation = new ListArgument("Equations",
                new InfixOperatorArgument("", "", InfixOperator.EQUAL, "", "0")
        );

        ListArgument variable = new ListArgument("Solve for variables",
                new AnyArgument(ArgumentType.SYMBOL, "variable", "x"));

        // A free SYMBOL field that defaults to Complexes.
        AnyArgument domain = new AnyArgument(ArgumentType.SYMBOL, "domain", "Complexes");

        FunctionSignature signature = new FunctionSignature("Solve");
        signature.addArgument(equation);
        signature.addArgument(variable);
        signature.addArgument(domain);
        return signature;
    }


    public static FunctionSignature integrateIndefinite() {
        // Same name as integrateDefinite, but the variable is a plain field defaulting to x
        // instead of a three-element list.
        FunctionSignature signature = new FunctionSignature("Integrate");
        signature.addArgument(new AnyArgument("computes the definite integral of"));
        signature.addArgument(new AnyArgument("with respect to", "x"));
        return signature;
    }
}
