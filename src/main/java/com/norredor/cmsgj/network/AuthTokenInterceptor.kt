/*
 * Adds the saved access token as a Bearer Authorization header; without a token the request goes
 * on unchanged.
 */
package com.norredor.cmsgj.network

import com.norredor.cmsgj.data.TokenManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthTokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = TokenManager.getToken()
        val request = chain.request()
        if (token.isEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
