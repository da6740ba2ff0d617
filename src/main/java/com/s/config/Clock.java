package com.s.config;

/** An interface for retrieving the current time. */
public interface Clock {
  /** Returns the current time in milliseconds. */
  long getCurrentTimeMillis();
}
