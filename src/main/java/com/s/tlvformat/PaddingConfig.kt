package com.s.tlvformat

/** Where a value's bytes start, and the byte that pads a value on the left. */
class PaddingConfig(val startIndex: Int = 0, val padValue: Int = 0xFF)
