/*
 * Decodes a page of feedback items; absent fields become zero and an empty list.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackListResponse(
    val total: Int = 0,
    val data: List<FeedbackItem> = emptyList()
)
