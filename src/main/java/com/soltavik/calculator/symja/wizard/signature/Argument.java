package com.soltavik.calculator.symja.wizard.signature;

import java.io.Serializable;

/**
 * marker interface for the arguments of a function signature
 */
public interface Argument extends Serializable {

}
