/*
 * Declares a check that reports whether data of the given type passes.
 */
package com.s.data;

public interface Validator<DataToValidate> {
    boolean validate(DataToValidate data);
}
