/*
 * Contract for turning a context into a value of the data type.
 */
package com.s.ec;

public interface DataResolver<Data> {
    Data resolve(SdkContext<Data> context);
}
