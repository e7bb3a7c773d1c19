/*
 * Serializable category list holding a total and its nodes; missing fields default to zero and
 * empty.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoryListResponse(
    val total: Int = 0,
    val data: List<CategoryNode> = emptyList(),
)
