/*
 * Hands one value to an observer; Stream.lift takes one to transform values.
 */
package com.galvevik.stream;

public interface Operator<K> {

    void apply(Observer<? super K> observer, K value);

}
