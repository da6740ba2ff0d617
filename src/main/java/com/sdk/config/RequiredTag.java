package com.sdk.config;

import kotlin.ranges.IntRange;

/**
 * A tag the processing requires, with the lengths its DOL entry may ask for.
 */
public final class RequiredTag {
    public final String name;
    public final String tag;
    private final IntRange lengths;

    public RequiredTag(String name, String tag, IntRange lengths) {
        this.name = name;
        this.tag = tag;
        this.lengths = lengths;
    }

    public boolean accepts(int length) {
        return lengths.contains(length);
    }
}
