/*
 * Interceptor that reads the request body and forwards the request unchanged. It then reads a
 * peeked copy of the response body and returns the response as received; exceptions from the
 * chain propagate.
 */
package com.norredor.cmsgj.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

/**
 * 调试拦截器：读取请求 body 与响应 body，请求与响应原样传递。
 */
class ApiLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        requestBodyToString(request)

        val response = chain.proceed(request)

        responseBodyToString(response)
        return response
    }

    private fun requestBodyToString(request: Request): String {
        val body = request.body ?: return "无"
        return try {
            // A one-shot body can be written only once, so reading it here would leave nothing for
            // the real call.
            if (body.isOneShot()) return "（一次性 body，跳过打印）"
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: Exception) {
            "（读取失败：${e.message}）"
        }
    }

    private fun responseBodyToString(response: Response): String {
        return try {
            // peekBody copies at most MAX_RESPONSE_LENGTH bytes without consuming the original, so
            // the caller still receives the full body.
            val peek = response.peekBody(MAX_RESPONSE_LENGTH)
            val s = peek.string()
            if (s.isBlank()) "（空）" else s
        } catch (e: Exception) {
            "（读取失败：${e.message}）"
        }
    }

    companion object {
        private const val MAX_RESPONSE_LENGTH = 1024 * 1024L // 1MB
    }
}
