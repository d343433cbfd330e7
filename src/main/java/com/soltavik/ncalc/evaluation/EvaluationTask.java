package com.soltavik.ncalc.evaluation;

import android.os.AsyncTask;

/**
 * Runs the evaluator in the background and hands its result or error to the callback on the main
 * thread.
 */
public class EvaluationTask<I, R> extends AsyncTask<I, Void, R> {
    private final Evaluator<I, R> evaluator;
    private final EvaluationCallback<R> callback;
    private Exception error;

    public EvaluationTask(Evaluator<I, R> evaluator, EvaluationCallback<R> callback) {
        this.evaluator = evaluator;
        this.callback = callback;
    }

    @SafeVarargs
    @Override
    protected final R doInBackground(I... inputs) {
        try {
            return evaluator.apply(inputs[0]);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(R result) {
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(result);
        }
    }
}
