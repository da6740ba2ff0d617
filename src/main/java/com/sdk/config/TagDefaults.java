package com.sdk.config;

import java.util.ArrayList;
import java.util.List;

public final class TagDefaults {
    /**
     * The tags RequiredTagsCheck requires, in the order it checks them. Which tags these are is not
     * known here: the list starts empty, and whoever runs the kernel adds them.
     */
    public static final List<RequiredTag> REQUIRED_TAGS = new ArrayList<>();

    private TagDefaults() {
    }
}
