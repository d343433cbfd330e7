package com.soltavik.ncalc.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.util.EnumMap;
import java.util.Map;

import symja.scientific.calculator.R;

/**
 * A keypad key with one action per ButtonState; a state without an action uses DEFAULT's.
 */
public class CalcButton extends AppCompatButton {
    private final Map<ButtonState, Action> actions = new EnumMap<>(ButtonState.class);
    private ButtonState currentState = ButtonState.DEFAULT;

    public CalcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAction(ButtonState state, Action action) {
        actions.put(state, action);
    }

    public void setCurrentState(ButtonState state) {
        this.currentState = state;
    }

    /**
     * Runs the action of the current state, or DEFAULT's when that state has none.
     */
    public boolean performAction() {
        Action action = actions.containsKey(currentState) ? actions.get(currentState) : actions.get(ButtonState.DEFAULT);
        return action != null && action.run(this);
    }

    public boolean isModifierKey() {
        return getId() == R.id.btn_shift || getId() == R.id.btn_alpha;
    }

    public interface Action {
        boolean run(View view);
    }
}
