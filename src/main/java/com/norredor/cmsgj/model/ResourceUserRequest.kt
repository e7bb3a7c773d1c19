/*
 * Serializable request body carrying one pcrId; an absent field decodes to the default.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

@Serializable
data class ResourceUserRequest(
    val pcrId: String = ""
)
