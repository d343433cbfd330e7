/*
 * Declares what the keypad calls on the calculator screen: text entry, deletion and clearing,
 * evaluation, angle and mode changes, and access to the display itself.
 */
package com.soltavik.ncalc.calculator;

import com.soltavik.ncalc.programming.document.functions.FunctionDocumentItem;
import com.soltavik.ncalc.view.CalculatorEditText;

/**
 * What the keypad asks of the calculator screen.
 */
public interface CalculatorController {
    void insertText(String text);

    void onEqual();

    void onDelete();

    void onClear();

    void changeAngleUnit();

    void convertToDms();

    void onCalcModeChanged();

    void setExpression(String expression);

    CalculatorEditText getDisplayView();

    void onFunctionLongClick(FunctionDocumentItem item);
}
