package com.talrolio.mpos.sdk.transaction;

/**
 * A transaction as the SDK's caller sees it.
 */
public interface Transaction {
}
