/*
 * Contract for a wizard argument's input view: report edits to a listener, write state into
 * settings JSON, validate, reset and give the value text.
 */
package com.soltavik.calculator.symja.wizard.holders;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public interface ArgumentView<T> {
    void setListener(ArgumentChangeListener listener);

    void saveTo(JSONObject settings) throws JSONException;

    boolean validate();

    void clear();

    View getView();

    /**
     * @return the plain value for the argument
     */
    String getValue();
}
