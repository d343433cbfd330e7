/*
 * The keypad modes by which a CalcButton picks its action: plain, after Shift, or after Alpha.
 */
package com.soltavik.ncalc.view.button;

public enum ButtonState {
    DEFAULT, SHIFT, ALPHA
}
