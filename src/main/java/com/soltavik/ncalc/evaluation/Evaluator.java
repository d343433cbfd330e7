/*
 * Maps one input to a result; EvaluationTask calls it off the main thread.
 */
package com.soltavik.ncalc.evaluation;

public interface Evaluator<I, O> {
    /**
     * Any exception thrown here reaches the task callback's onError.
     */
    O apply(I input);
}
