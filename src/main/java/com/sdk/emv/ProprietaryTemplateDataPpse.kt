/*
 * Wraps a nullable FciIssuerDataPpse; clear clears it and then nulls the reference, so afterwards
 * equals and hashCode act as for an instance built with null.
 */
package com.sdk.emv

import com.s.data.Clearable

class ProprietaryTemplateDataPpse(var fciIssuerData: FciIssuerDataPpse?): Clearable {
    private constructor() : this(null)

    override fun toString(): String {
        return "ProprietaryTemplateDataPpse(fciIssuerData=$fciIssuerData)"
    }

    override fun clear() {
        fciIssuerData?.clear()
        fciIssuerData = null
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is ProprietaryTemplateDataPpse && fciIssuerData == other.fciIssuerData
    }

    override fun hashCode(): Int {
        return fciIssuerData?.hashCode() ?: 0
    }


}
