/*
 * Sends a POST with a JSON body through a client carrying ApiLoggingInterceptor. It checks that a
 * 2 MiB reply reaches the caller whole and that the server receives the request body unchanged.
 */
package com.norredor.cmsgj.network

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiLoggingInterceptorTest {
    @Test
    fun requestAndResponseBodiesArriveWhole() {
        // 2 × 1024 × 1024 = 2,097,152 characters.
        val reply = "r".repeat(2 * 1024 * 1024)
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(reply))
            val client = OkHttpClient.Builder().addInterceptor(ApiLoggingInterceptor()).build()
            val request = Request.Builder().url(server.url("/feedback"))
                .post("""{"text":"hi"}""".toRequestBody("application/json".toMediaType())).build()
            // string() reads the whole body, and use closes the response afterwards.
            val body = client.newCall(request).execute().use { it.body!!.string() }
            assertEquals(reply, body)
            // The server received the full body, so the interceptor's handling of the request body
            // did not consume it.
            assertEquals("""{"text":"hi"}""", server.takeRequest().body.readUtf8())
        }
    }
}
