package com.soltavik.calculator.symja.wizard.holders;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;
import lib.shared.math.parser.ExpressionChecker;

abstract class BaseArgumentView<T> implements ArgumentView<T> {
    private final View view;

    /**
     * Sets up this view on the given inflated viewNode
     *
     * @param view the viewNode to build the views content on
     */
    protected BaseArgumentView(View view) {
        this.view = view;
    }

    @Override
    public void saveTo(JSONObject settings) throws JSONException {

    }


    @Override
    public View getView() {
        return view;
    }

    protected boolean validateFields(EditText... editTexts) {
        for (EditText editText : editTexts) {
            Exception exception = ExpressionChecker.findError(editText.getText().toString());
            if (exception != null) {
                SpannableString spannableString = new SpannableString(exception.getMessage());
                spannableString.setSpan(new TypefaceSpan("monospace"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setError(spannableString);

                // little hack to make sure the user actually got notified to correct something
                if (editText.isShown()) {
                    editText.requestFocus();
                }
                return false;
            }
        }


        return true;
    }
}
