/*
 * Interface with no methods, implemented by ContextToneConfig.
 */
package com.core.tone;

public interface ToneConfig {
}
