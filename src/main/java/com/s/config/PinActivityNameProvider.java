package com.s.config;

/** Interface for providing the name of the PIN activity. */
public interface PinActivityNameProvider {

  /** Returns the name of the PIN activity. */
  String getPinActivityName();
}
