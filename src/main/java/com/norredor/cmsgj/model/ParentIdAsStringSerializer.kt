/*
 * Reads parentId whether the server sends it as a JSON number or a string, and JSON null as "";
 * writes it as a string.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonPrimitive

object ParentIdAsStringSerializer : KSerializer<String> {
    override val descriptor = PrimitiveSerialDescriptor("ParentIdAsString", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String {
        if (decoder !is JsonDecoder) return decoder.decodeString()
        val element = decoder.decodeJsonElement()
        return if (element is JsonNull) "" else element.jsonPrimitive.content
    }

    override fun serialize(encoder: Encoder, value: String) = encoder.encodeString(value)
}
