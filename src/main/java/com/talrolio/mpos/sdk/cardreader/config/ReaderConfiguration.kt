package com.talrolio.mpos.sdk.cardreader.config

/**
 * The reader's settings. Its fields come with the parts that read them.
 */
class ReaderConfiguration @JvmOverloads constructor(val transactionTypeConfigurations: List<TransactionTypeConfiguration>,
                                                    val terminalConfiguration: TerminalConfiguration? = null)
