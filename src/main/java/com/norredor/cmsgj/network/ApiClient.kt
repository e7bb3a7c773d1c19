/*
 * Builds the single Retrofit service on demand: apiService creates retrofit, which creates
 * okHttpClient, so nothing is built until apiService is first used. Requests pass the auth
 * interceptor first and then the common-header one, and bodies are decoded with the shared Json
 * instance.
 */
package com.norredor.cmsgj.network

import com.norredor.cmsgj.config.AppConfig
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Retrofit / OkHttp / JSON 单例。
 * OkHttpClient = 鉴权拦截器 + 通用 Header（固定顺序）。
 */
object ApiClient {

    /**
     * Unknown keys are dropped and loose JSON syntax is accepted, so extra server fields do not
     * fail decoding.
     */
    private val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(AuthTokenInterceptor())
            .addInterceptor(CommonHeaderInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    private val retrofit by lazy {
        val factory = json.asConverterFactory("application/json".toMediaType())
        Retrofit.Builder()
            .baseUrl(AppConfig.BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(factory)
            .build()
    }

    val apiService: ApiService by lazy { retrofit.create(ApiService::class.java) }
}
