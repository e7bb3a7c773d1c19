/*
 * Serializable reply with a new access token and its expiry, which is kept as a string.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenResponse(
    val accessToken: String = "",
    val tokenExpired: String = ""
)
