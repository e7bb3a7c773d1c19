/*
 * Serializable request body holding a mobile number and a message code type that defaults to 1.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * The opt-in is needed because EncodeDefault is marked experimental in kotlinx.serialization.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class SendMsgCodeRequest(
    val mobile: String = "",
    // Always written, even when it still holds the default value
    @EncodeDefault
    val msgCodeType: Int = 1
)
