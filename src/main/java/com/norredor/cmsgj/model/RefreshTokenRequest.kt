/*
 * Serializable request body carrying one refresh token; an absent field decodes to the default.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenRequest(
    val refreshToken: String = ""
)
