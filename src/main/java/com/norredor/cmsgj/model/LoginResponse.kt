/*
 * Serializable login reply with both tokens and their expiries, kept as strings.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val accessToken: String = "",
    val refreshToken: String = "",
    val tokenExpired: String = "",
    val refreshTokenExpired: String = ""
)
