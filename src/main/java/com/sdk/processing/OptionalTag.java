package com.sdk.processing;

import kotlin.ranges.IntRange;

/**
 * A tag the processing takes when present, with the value lengths it accepts.
 */
public final class OptionalTag {
    public final String tag;
    public final IntRange format;

    public OptionalTag(String tag, IntRange format) {
        this.tag = tag;
        this.format = format;
    }
}
