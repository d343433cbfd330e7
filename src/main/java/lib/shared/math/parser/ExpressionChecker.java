package lib.shared.math.parser;

import org.matheclipse.core.eval.EvalEngine;
import org.matheclipse.core.parser.ExprParser;

public class ExpressionChecker {
    /**
     * @return null when the text is blank or Symja's relaxed parser accepts it, else the parser's
     * exception
     */
    public static Exception findError(String expression) {
        if (expression.trim().isEmpty()) {
            return null;
        }
        try {
            new ExprParser(EvalEngine.get(), true).parse(expression);
            return null;
        } catch (Exception e) {
            return e;
        }
    }
}
