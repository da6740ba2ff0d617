package com.talrolio.mpos.sdk.transaction.outcome

enum class TryAgainOutcomeType {
    CD_CVM,
    TEARING_RECOVERY
}
