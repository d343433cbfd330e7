/*
 * Turns an evaluated Symja expression into a CalculationItem, choosing the item kind and payload
 * from the expression's shape. create computes the infix text once and then dispatches. A graph
 * data object becomes a vis network description, and a two-argument JSFormData becomes a mathcell,
 * treeform or JSXGraph script. A string is classified by its mime type, and anything else is
 * rendered to LaTeX. The view holders later place these payload strings into HTML templates or
 * editors.
 */
package com.soltavik.ncalc.programming.item;

import android.content.Context;

import lib.common.math.engine.MathEvaluator;

import java.io.StringWriter;

import org.matheclipse.core.builtin.GraphFunctions;
import org.matheclipse.core.eval.EvalEngine;
import org.matheclipse.core.eval.TeXUtilities;
import org.matheclipse.core.expression.F;
import org.matheclipse.core.expression.StringX;
import org.matheclipse.core.interfaces.IAST;
import org.matheclipse.core.expression.data.GraphExpr;
import org.matheclipse.core.interfaces.IDataExpr;
import org.matheclipse.core.interfaces.IExpr;
import org.matheclipse.core.interfaces.IStringX;

public class ItemFactory {
    /**
     * Takes the first argument of a JSFormData expression as the script; create only calls it
     * after checking the head and argument count, which makes the IAST cast hold.
     */
    private static CalculationItem createJsxGraph(String input, String result, IExpr expr) {
        IAST jsFormData = (IAST) expr;
        String data = jsFormData.arg1().toString();
        return new CalculationItem(input, result, null, CalculationItem.ItemType.JSX_GRAPH, data);
    }

    private static CalculationItem createMathCell(String input, String result, IExpr expr) {
        IAST jsFormData = (IAST) expr;
        String data = jsFormData.arg1().toString();
        return new CalculationItem(input, result, null, CalculationItem.ItemType.MATH_CELL, data);
    }

    /**
     * Each listed mime type maps to the same-named item kind with the string's text as payload;
     * any other mime type, including plain text, falls to TEXT_PLAIN.
     */
    private static CalculationItem createFromString(String input, String result, StringX string) {
        // mime type codes of the string expression
        switch (string.getMimeType()) {
            case IStringX.TEXT_HTML:
                return new CalculationItem(input, result, null, CalculationItem.ItemType.TEXT_HTML,
                        string.toString());
            case IStringX.TEXT_MATHML:
                return new CalculationItem(input, result, null, CalculationItem.ItemType.TEXT_MATHML,
                        string.toString());
            case IStringX.TEXT_LATEX:
                return new CalculationItem(input, result, null, CalculationItem.ItemType.TEXT_LATEX,
                        string.toString());
            case IStringX.APPLICATION_SYMJA:
                return new CalculationItem(input, result, null, CalculationItem.ItemType.APPLICATION_SYMJA,
                        string.toString());
            case IStringX.APPLICATION_JAVA:
                return new CalculationItem(input, result, null, CalculationItem.ItemType.APPLICATION_JAVA,
                        string.toString());
            case IStringX.APPLICATION_JAVASCRIPT:
                return new CalculationItem(input, result, null, CalculationItem.ItemType.APPLICATION_JAVASCRIPT,
                        string.toString());
            default:
                return new CalculationItem(input, result, null, CalculationItem.ItemType.TEXT_PLAIN,
                        string.toString());
        }
    }

    /**
     * Writes the TeX form into a StringWriter; when toTeX reports false the item carries an error
     * message, TEXT_PLAIN kind and empty data instead of LaTeX.
     */
    private static CalculationItem createTeX(EvalEngine engine, String input, String result, IExpr expr) {
        TeXUtilities texUtilities = new TeXUtilities(
                engine,
                engine.isRelaxedSyntax());
        StringWriter stringBuilder = new StringWriter();
        if (texUtilities.toTeX(expr, stringBuilder)) {
            return new CalculationItem(input, result, null, CalculationItem.ItemType.LATEX,
                    stringBuilder.toString());
        } else {
            return new CalculationItem(input, result, "Error: TeXForm too large", CalculationItem.ItemType.TEXT_PLAIN, "");
        }
    }

    /**
     * The cast relies on create having matched the Graph head and an IDataExpr; the graph is
     * converted to a JS form string that WebViewHolder inserts into the vis network template.
     */
    private static CalculationItem createVisJs(String input, String result, IExpr expr) {
        GraphExpr dataExpr = (GraphExpr) expr;
        String data = GraphFunctions.graphToJSForm(dataExpr);
        return new CalculationItem(input, result, null, CalculationItem.ItemType.VI_JS,
                data);
    }

    private static CalculationItem createVisJsTreeform(String input, String result, IExpr expr) {
        IAST expr1 = (IAST) expr;
        String data = expr1.arg1().toString();
        return new CalculationItem(input, result, null, CalculationItem.ItemType.VI_JS_TREEFORM,
                data);
    }

    /**
     * Returns null when anything in evaluation or conversion throws, after printing the stack
     * trace, so callers must handle a null item.
     */
    public static CalculationItem create(Context context, IExpr expr, String input) {
        try {
            final MathEvaluator engine = MathEvaluator.getInstance();
            final EvalEngine evalEngine = engine.getEvaluator().getEvalEngine();
            // The infix text is computed before dispatch so every item kind carries it for the
            // copy-result menu entry.
            String result = engine.toInfixForm(expr);
            // A Graph head that is not a data object skips this branch and continues to the checks
            // below.
            if (expr.head().equals(F.Graph)) {
                if (expr instanceof IDataExpr) {
                    return createVisJs(input, result, expr);
                }
            }
            // isAST with length 3 counts the head, so this matches JSFormData with exactly two
            // arguments. The second argument names the form: mathcell is compared
            // case-insensitively, treeform exactly, and every other name is treated as a JSXGraph
            // script.
            if (expr.isAST(F.JSFormData, 3)) {
                if (expr.second().toString().equalsIgnoreCase("mathcell")) {
                    return createMathCell(input, result, expr);
                } else if (expr.second().toString().equals("treeform")) {
                    return createVisJsTreeform(input, result, expr);
                } else {
                    return createJsxGraph(input, result, expr);
                }
            } else if (expr.isString()) {
                return createFromString(input, result, (StringX) expr);
            } else {
                // Fallback for every expression not matched above.
                return createTeX(evalEngine, input, result, expr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
