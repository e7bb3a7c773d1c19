/*
 * A plain JVM test of the models' JSON handling: parentId read from numbers, strings and null;
 * defaults for missing keys; and which default fields the requests write.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ModelJsonTest {
    /**
     * ignoreUnknownKeys lets the "extra" key below pass instead of throwing.
     */
    private val json = Json { isLenient = true; ignoreUnknownKeys = true }

    @Test
    fun parentIdReadsNumbersStringsAndNull() {
        val ids = listOf("0", "\"12\"", "null").map {
            json.decodeFromString(CategoryNode.serializer(), """{"categoryId":"5","parentId":$it}""").parentId
        }
        // The number 0 becomes "0", the string "12" becomes "12", and null becomes "".
        assertEquals(listOf("0", "12", ""), ids)
        val encoded = json.encodeToString(CategoryNode.serializer(), CategoryNode(parentId = "7"))
        // The regex takes the raw value after "parentId":. A quoted "7" shows it is written as a
        // string.
        assertEquals("\"7\"", Regex("\"parentId\":([^,}]*)").find(encoded)!!.groupValues[1])
    }

    @Test
    fun dataResourceMissingKeysTakeDefaults() {
        val r = json.decodeFromString(DataResource.serializer(), """{"id":"r1","extra":1}""")
        // Only id was given, so every other field keeps its default.
        assertEquals(DataResource(id = "r1"), r)
        assertEquals(ResourceType.IMAGE, r.resourceType)
        assertNull(r.urlStr)
    }

    @Test
    fun requestsWriteTheirEncodeDefaultFields() {
        // encodeDefaults is off in this Json, so these default values appear only because the
        // fields are marked to encode their defaults.
        assertEquals(
            """{"platform":0,"loginType":2,"msgCodeType":1}""",
            json.encodeToString(LoginRequest.serializer(), LoginRequest()),
        )
        assertEquals("""{"msgCodeType":1}""", json.encodeToString(SendMsgCodeRequest.serializer(), SendMsgCodeRequest()))
    }
}
