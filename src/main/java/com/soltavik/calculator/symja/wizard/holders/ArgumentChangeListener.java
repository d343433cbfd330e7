/*
 * Callback that receives the argument view whose text changed and its new text.
 */
package com.soltavik.calculator.symja.wizard.holders;

public interface ArgumentChangeListener {
    void onArgumentChanged(ArgumentView holder, String text);
}
