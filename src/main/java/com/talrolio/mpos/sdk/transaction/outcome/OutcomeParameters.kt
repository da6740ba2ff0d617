package com.talrolio.mpos.sdk.transaction.outcome

/**
 * The details that go with an outcome. Its fields come with the outcome steps that set them.
 */
class OutcomeParameters
