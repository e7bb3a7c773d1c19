/*
 * Adds the headers every request carries: JSON as the accepted type and the platform code that
 * LoginRequest sends.
 */
package com.norredor.cmsgj.network

import okhttp3.Interceptor
import okhttp3.Response

class CommonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("platform", "0")
                .build()
        )
}
