/*
 * Candidate values for TearingRecoveryLog.matches; a null descriptor or version never matches.
 */
package com.s.dx

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.sdk.feature.FeatureIndicator as CardFeatureDescriptor

data class TearingRecoveryLogMatchingData(
    val candidateAid: String?,
    val cardFeatureDescriptor: CardFeatureDescriptor?,
    val cardVersionNumber: Tlv?
)
