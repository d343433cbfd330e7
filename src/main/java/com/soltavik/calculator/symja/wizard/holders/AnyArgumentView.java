/*
 * Drives one text field for an AnyArgument in the function wizard. bind fills the hint and the
 * text, preferring a saved "value" entry in the settings JSON over the argument's default, and
 * hooks a watcher that forwards each edit to the listener given to setListener. saveTo writes the
 * current text back under that same key, validate runs it through the shared expression check, and
 * getValue returns the text, wrapped in braces for a ListArgument. bind must run before clear,
 * since clear reads the bound argument's default.
 */
package com.soltavik.calculator.symja.wizard.holders;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import com.soltavik.calculator.symja.wizard.signature.ArgumentType;
import com.soltavik.calculator.symja.wizard.arguments.AnyArgument;
import com.soltavik.calculator.symja.wizard.arguments.ListArgument;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;
import lib.shared.common.text.SimpleTextWatcher;
import symja.scientific.calculator.R;

/**
 * A single value input field
 */
public class AnyArgumentView extends BaseArgumentView<AnyArgument> implements ArgumentView<AnyArgument> {
    private TextInputLayout hintLayout;
    private EditText valueField;
    private ArgumentChangeListener listener;
    private AnyArgument argument;

    public AnyArgumentView(View view) {
        super(view);
        hintLayout = view.findViewById(R.id.txt_hint);
        valueField = view.findViewById(R.id.txt_value);
        // Replaces the ids from the layout with generated unique ones, so several copies of this
        // layout in one hierarchy do not carry the same ids.
        hintLayout.setId(ViewCompat.generateViewId());
        valueField.setId(ViewCompat.generateViewId());
    }

    @Override
    public void setListener(ArgumentChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void saveTo(JSONObject settings) throws JSONException {
        super.saveTo(settings);
        // Stored under "value", the key that bind reads back, after whatever the base saveTo
        // writes.
        settings.put("value", valueField.getText().toString());

    }

    @Override
    public boolean validate() {
        return validateFields(valueField);
    }

    @Override
    public void clear() {
        final String defaultValue = argument.getDefaultValue();
        // A null default and an empty default both leave the field empty.
        if (defaultValue != null && defaultValue.length() > 0) {
            valueField.setText(defaultValue);
        } else {
            valueField.setText("");
        }
    }

    @Override
    public String getValue() {
        // List text is typed without braces, so "a, b" becomes "{a, b}".
        if (argument instanceof ListArgument) {
            return "{" + valueField.getText().toString() + "}";
        }
        return valueField.getText().toString();
    }

    public void bind(final AnyArgument argument, JSONObject settings) {
        this.argument = argument;
        this.hintLayout.setHint(argument.getHint());
        this.valueField.setContentDescription(argument.getHint());

        // A saved value, even an empty one, wins over the default. A JSONException only prints its
        // stack trace and leaves the field as it was.
        if (settings != null && settings.has("value")) {
            try {
                valueField.setText(settings.getString("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            valueField.setText(argument.getDefaultValue());
        }
        valueField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence changedText, int start, int before, int count) {
                super.onTextChanged(changedText, start, before, count);
                if (listener != null) {
                    listener.onArgumentChanged(AnyArgumentView.this, changedText.toString());
                }
            }
        });

        // Only INTEGER arguments switch the keyboard to signed digits; every other type keeps the
        // layout's input type.
        if (argument.getType() == ArgumentType.INTEGER) {
            valueField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
    }
}
