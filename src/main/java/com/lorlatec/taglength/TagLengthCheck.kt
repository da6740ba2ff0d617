package com.lorlatec.taglength

import com.sdk.tvr.TvrValidationTagStep

/** The length check of one card data tag: in range proceeds, otherwise the application ends. */
typealias TagLengthCheck = TvrValidationTagStep
