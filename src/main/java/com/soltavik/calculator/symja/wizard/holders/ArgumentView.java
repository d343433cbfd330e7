package com.soltavik.calculator.symja.wizard.holders;

import android.view.View;

import lib.shared.common.data.store.DataException;
import lib.shared.common.data.store.DataObject;

public interface ArgumentView<T> {
    void setListener(ArgumentChangeListener listener);

    void saveTo(DataObject settings) throws DataException;

    boolean validate();

    void clear();

    View getView();

    /**
     * @return the plain value for the argument
     */
    String getValue();
}
