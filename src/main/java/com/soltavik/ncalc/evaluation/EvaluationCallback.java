/*
 * Receives the outcome of an evaluation: either the result or the exception.
 */
package com.soltavik.ncalc.evaluation;

public interface EvaluationCallback<R> {
    void onSuccess(R result);

    void onError(Exception e);
}
