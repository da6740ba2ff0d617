/*
 * Lists the kinds of result a transaction outcome can report.
 */
package com.talrolio.mpos.sdk.transaction.outcome

enum class OutcomeType {
    APPROVED,
    DECLINED,
    ONLINE_REQUEST,
    TRY_AGAIN,
    SELECT_NEXT,
    TRY_ANOTHER_INTERFACE,
    END_APPLICATION
}
