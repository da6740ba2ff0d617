/*
 * Holds a CA public key's modulus and optional exponent, both as nullable strings.
 */
package com.talrolio.mpos.sdk.data.external

class TerminalCAPublicKey @JvmOverloads constructor(val publicKeyModulus: String?, val exponentInHex: String? = null)
