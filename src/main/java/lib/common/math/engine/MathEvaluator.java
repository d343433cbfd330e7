/*
 * Wraps one Symja ExprEvaluator behind a lazily created singleton. evaluate parses the text,
 * rewrites trigonometric calls through toDegrees in degree mode and evaluates; in numeric mode
 * without fractions it also evaluates N of the result. setAnswer stores Ans in the same evaluator,
 * so later expressions can see it. Both methods are synchronized on the instance because the
 * evaluator keeps state between calls; toTeX and fromFactorInteger only format results.
 */
package lib.common.math.engine;

import org.matheclipse.core.eval.ExprEvaluator;
import org.matheclipse.core.eval.TeXUtilities;
import org.matheclipse.core.expression.F;
import org.matheclipse.core.interfaces.IAST;
import org.matheclipse.core.interfaces.IASTAppendable;
import org.matheclipse.core.interfaces.IASTMutable;
import org.matheclipse.core.interfaces.IExpr;
import org.matheclipse.core.interfaces.ISymbol;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

/**
 * The one Symja evaluator of the app, with relaxed syntax ({@code Sin(x)}). It defines the
 * functions that the keypad inserts and Symja lacks: Comb, Perm and DMS.
 */
public class MathEvaluator {
    /**
     * Only one-argument calls with these heads get their argument converted in degree mode.
     */
    private static final List<ISymbol> TRIG_FUNCTIONS = Arrays.asList(F.Sin, F.Cos, F.Tan, F.Cot, F.Sec, F.Csc);
    private static MathEvaluator instance;
    private final ExprEvaluator evaluator;

    private MathEvaluator() {
        evaluator = new ExprEvaluator(false, (short) 100);
        // Each definition is evaluated once per instance, and getInstance keeps a single instance;
        // for example Perm(5,2) = 5!/3! = 20 and DMS(30,30,0) = 30+30/60 = 61/2.
        evaluator.eval("Comb(n_,k_):=Binomial(n,k)");
        evaluator.eval("Perm(n_,k_):=n!/(n-k)!");
        evaluator.eval("DMS(d_,m_,s_):=d+m/60+s/3600");
    }

    /**
     * Synchronized so that two first callers cannot create two evaluators with separate
     * definitions and Ans values.
     */
    public static synchronized MathEvaluator getInstance() {
        if (instance == null) {
            instance = new MathEvaluator();
        }
        return instance;
    }

    public ExprEvaluator getEvaluator() {
        return evaluator;
    }

    public synchronized IExpr evaluate(String expression, EvaluateConfig config) {
        IExpr expr = evaluator.parse(expression);
        if (config.getAngleUnit() == EvaluateConfig.DEGREE) {
            expr = toDegrees(expr);
        }
        IExpr result = evaluator.eval(expr);
        // N is skipped when the fraction flag is set, so 1/3 stays exact even in numeric mode.
        if (config.getEvalMode() == EvaluateConfig.NUMERIC && !config.isFraction()) {
            result = evaluator.eval(F.N(result));
        }
        return result;
    }

    /**
     * Keeps a calculator result as {@code Ans} for the next expression.
     */
    public synchronized void setAnswer(IExpr result) {
        // Set makes Ans an assignment inside this evaluator, so it lasts until the next setAnswer
        // and any later expression containing Ans uses it.
        evaluator.eval(F.Set(F.symbol("Ans"), result));
    }

    public String toInfixForm(IExpr expr) {
        return expr.toString();
    }

    /**
     * {@code {{2,2},{3,1}}} with head Power gives {@code Times(Power(2,2), Power(3,1))} unevaluated.
     */
    public IExpr fromFactorInteger(IExpr factors, ISymbol head) {
        IASTAppendable times = F.TimesAlloc(factors.size());
        // Each element of factors must have at least two arguments, since it is read through first
        // and second. The unevaluated Times keeps the factored form from being multiplied back
        // out.
        for (IExpr factor : (IAST) factors) {
            times.append(F.binaryAST2(head, factor.first(), factor.second()));
        }
        return times;
    }

    public String toTeX(IExpr expr) {
        StringWriter writer = new StringWriter();
        new TeXUtilities(evaluator.getEvalEngine(), true).toTeX(expr, writer);
        return writer.toString();
    }

    private static IExpr toDegrees(IExpr expr) {
        if (!expr.isAST()) {
            return expr;
        }
        // Works on a copy, so the parsed expression passed in is not changed, and atoms come back
        // as they are. Arguments are converted depth-first before the call itself. For
        // Cos(2*Sin(90)*60), Sin(90) becomes Sin(90*Degree) = 1, and the outer argument is then
        // multiplied by Degree, giving Cos(120°) = -1/2.
        IASTMutable ast = ((IAST) expr).copy();
        for (int i = 1; i < ast.size(); i++) {
            ast.set(i, toDegrees(ast.get(i)));
        }
        if (ast.isAST1() && TRIG_FUNCTIONS.contains(ast.head())) {
            ast.set(1, F.Times(ast.arg1(), F.Degree));
        }
        return ast;
    }
}
