/*
 * Stateless class with only a public no-argument constructor and no fields or methods.
 */
package com.s.dq;

public final class Placeholder {
    public Placeholder() {
    }
}
