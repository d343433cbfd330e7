/*
 * Drives the two text fields and the operator label for an InfixOperatorArgument. bind fills each
 * side from the settings keys "lhsValue" and "rhsValue" when present, else from the argument's
 * defaults. It shows the operator's unicode symbol between the fields and adds watchers that
 * report edits on either side to the listener. saveTo writes both sides under the same keys,
 * validate checks both fields, and getValue joins them with the ascii symbol unless the argument
 * reports the pair as matching.
 */
package com.soltavik.calculator.symja.wizard.holders;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.soltavik.calculator.symja.wizard.arguments.InfixOperatorArgument;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;
import lib.shared.common.text.SimpleTextWatcher;
import symja.scientific.calculator.R;

/**
 * A single name -> value field
 */
public class InfixOperatorArgumentView extends BaseArgumentView<InfixOperatorArgument> implements ArgumentView<InfixOperatorArgument> {
    private EditText lhsEdit;
    private EditText rhsEdit;
    private com.soltavik.calculator.symja.wizard.holders.ArgumentChangeListener listener;
    private InfixOperatorArgument argument;
    private TextInputLayout lhsHintLayout;
    private TextInputLayout rhsHintLayout;
    private TextView operatorView;

    public InfixOperatorArgumentView(View view) {
        super(view);
        lhsHintLayout = view.findViewById(R.id.lhs_hint_view);
        rhsHintLayout = view.findViewById(R.id.rhs_hint_view);
        lhsEdit = view.findViewById(R.id.txt_lhs_value);
        rhsEdit = view.findViewById(R.id.txt_rhs_value);
        operatorView = view.findViewById(R.id.txt_operator);
        // Generated ids replace the layout's fixed ones, so repeated copies of this layout in one
        // hierarchy stay distinct.
        lhsHintLayout.setId(ViewCompat.generateViewId());
        rhsHintLayout.setId(ViewCompat.generateViewId());
        lhsEdit.setId(ViewCompat.generateViewId());
        rhsEdit.setId(ViewCompat.generateViewId());
        operatorView.setId(ViewCompat.generateViewId());
    }

    @Override
    public void setListener(ArgumentChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void saveTo(JSONObject settings) throws JSONException {
        // Writes only these two keys. The base saveTo writes nothing, so not calling it loses
        // nothing.
        settings.put("lhsValue", lhsEdit.getText().toString());
        settings.put("rhsValue", rhsEdit.getText().toString());
    }

    @Override
    public boolean validate() {
        return validateFields(lhsEdit, rhsEdit);
    }

    @Override
    public void clear() {
        // Before bind sets an argument, both fields are emptied; after that, they return to the
        // argument's defaults.
        lhsEdit.setText(argument != null ? argument.getDefaultLhsValue() : "");
        rhsEdit.setText(argument != null ? argument.getDefaultRhsValue() : "");
    }

    @Override
    public String getValue() {
        final String lhs = lhsEdit.getText().toString();
        final String rhs = rhsEdit.getText().toString();
        // A RuleArgument left at its defaults matches and yields "": with GaussianIntegers and
        // False the option is dropped, while typing True gives "GaussianIntegers->True". A plain
        // InfixOperatorArgument never matches, so the sides x^2 and 0 with EQUAL give "x^2==0".
        if (argument != null && !argument.matches(lhs, rhs)) {
            return lhs + this.argument.getOperator().getAsciiSymbol() + rhs;
        }
        // Also returned when no argument is bound yet.
        return "";
    }

    /**
     * executed as soon as a argument should be displayed
     *
     * @param argument whose data to show
     */
    public void bind(final InfixOperatorArgument argument, JSONObject settings) {
        this.argument = argument;
        lhsHintLayout.setHint(argument.getLhsHint());

        // Saved text wins over the default. A JSONException only prints its stack trace and leaves
        // the field unchanged.
        if (settings != null && settings.has("lhsValue")) {
            try {
                lhsEdit.setText(settings.getString("lhsValue"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            lhsEdit.setText(argument.getDefaultLhsValue());
        }
        // Each side's watcher passes only that side's new text, so the listener receives one
        // field's content, not the joined expression.
        lhsEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence changedText, int start, int before, int count) {
                super.onTextChanged(changedText, start, before, count);
                if (listener != null) {
                    listener.onArgumentChanged(InfixOperatorArgumentView.this, changedText.toString());
                }
            }
        });
        // The label shows the unicode symbol while getValue uses the ascii one, so EQUAL displays
        // = but builds ==.
        operatorView.setText(argument.getOperator().getUnicodeSymbol());
        rhsHintLayout.setHint(argument.getRhsHint());

        if (settings != null && settings.has("rhsValue")) {
            try {
                rhsEdit.setText(settings.getString("rhsValue"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            rhsEdit.setText(argument.getDefaultRhsValue());
        }
        rhsEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence changedText, int start, int before, int count) {
                super.onTextChanged(changedText, start, before, count);
                if (listener != null) {
                    listener.onArgumentChanged(InfixOperatorArgumentView.this, changedText.toString());
                }
            }
        });
    }
}
