package com.sdk.processing;

import java.util.ArrayList;
import java.util.List;

public final class OptionalTagList {
    /**
     * The tags OptionalCheckStep checks. Which tags these are is not known here: the list starts
     * empty, and whoever runs the kernel adds them.
     */
    public static final List<OptionalTag> TAGS = new ArrayList<>();

    private OptionalTagList() {
    }
}
