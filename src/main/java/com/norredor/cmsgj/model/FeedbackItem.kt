/*
 * Holds one feedback record; images come as a list, unlike the single images string in
 * FeedbackAddParams.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing fields.
 */
@Serializable
data class FeedbackItem(
    val id: String = "",
    val text: String = "",
    val imagesList: List<String> = emptyList(),
    val phone: String = "",
    val productName: String = "",
    val status: String = "",
    val type: String = "",
    val createdAt: String = ""
)
