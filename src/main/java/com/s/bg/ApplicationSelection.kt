package com.s.bg

import com.sdk.preferences.CvmFallbackPreferences

/** The card's transaction qualifiers (CTQ), which SessionContextProvider hands in. */
typealias ApplicationSelection = CvmFallbackPreferences
