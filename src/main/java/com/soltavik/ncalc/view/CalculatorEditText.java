package com.soltavik.ncalc.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.soltavik.ncalc.view.text.watcher.HighlightTextWatcher;
import com.soltavik.ncalc.view.text.watcher.PatternDeleteWatcher;

/**
 * The calculator's display: fed by the keypad, it fades the (**name**) placeholders and deletes
 * a placeholder whole when it is typed over.
 */
public class CalculatorEditText extends AppCompatEditText {
    public CalculatorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
        addTextChangedListener(new HighlightTextWatcher());
        addTextChangedListener(new PatternDeleteWatcher());
    }

    public void moveCursorLeft() {
        setSelection(Math.max(getSelectionStart() - 1, 0));
    }

    public void moveCursorRight() {
        setSelection(Math.min(getSelectionEnd() + 1, length()));
    }
}
