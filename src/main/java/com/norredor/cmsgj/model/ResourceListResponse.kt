/*
 * Serializable resource page: a total count plus a list of the returned items, with each field
 * defaulting when absent.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

@Serializable
data class ResourceListResponse(
    val total: Int = 0,
    val data: List<DataResource> = listOf()
)
