/*
 * Converts a cardholder verification method to and from its JSON string value. When writing, a
 * null method is written as N_A's value; when reading, a string that matches no method's value
 * becomes N_A.
 */
package com.sdk.json

import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class CardholderVerificationMethodAdapter : TypeAdapter<Any?>() {
    override fun write(writer: JsonWriter, method: Any?) {
        with(writer) {
            value(((method ?: CardholderVerificationMethod.N_A) as CardholderVerificationMethod).value)
        }
    }

    override fun read(reader: JsonReader): Any? =
        reader.nextString().let { name ->
            CardholderVerificationMethod.values()
                .find { it.value == name }
                ?: CardholderVerificationMethod.N_A
        }
}
