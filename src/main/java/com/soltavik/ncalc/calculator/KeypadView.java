/*
 * Lets a keypad be given its key ids and the controller it drives.
 */
package com.soltavik.ncalc.calculator;

public interface KeypadView {
    void setKeys(int... buttons);

    void setController(CalculatorController controller);
}
