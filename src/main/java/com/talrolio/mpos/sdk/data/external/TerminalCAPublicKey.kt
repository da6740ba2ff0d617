package com.talrolio.mpos.sdk.data.external

class TerminalCAPublicKey(val publicKeyModulus: String?)
