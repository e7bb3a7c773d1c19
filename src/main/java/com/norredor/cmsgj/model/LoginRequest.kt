/*
 * Login request body carrying a mobile number and code, with platform, login type and message code
 * type preset as integers.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * OptIn is required because EncodeDefault is experimental; mobile and code lack it, so the Json
 * encodeDefaults setting decides whether they are sent while empty.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class LoginRequest(
    // Always sent, even when equal to the default
    @EncodeDefault val platform: Int = 0,
    @EncodeDefault val loginType: Int = 2,
    val mobile: String = "",
    @EncodeDefault val msgCodeType: Int = 1,
    val code: String = ""
)
