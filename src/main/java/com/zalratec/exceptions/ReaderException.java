/*
 * Declares a checked exception type with no message or cause of its own.
 */
package com.zalratec.exceptions;

public final class ReaderException extends Exception {}
