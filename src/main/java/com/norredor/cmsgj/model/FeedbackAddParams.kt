/*
 * Serializable feedback parameters with four string fields, each defaulting to empty.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackAddParams(
    val text: String = "",
    val phone: String = "",
    val type: String = "",
    val images: String = ""
)
