/*
 * Holds one resource record as an immutable, serializable value in which every property has a
 * default, so it can be built or decoded from partial data.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization fills in any key missing from the
 * input with that default instead of failing. For example, resourceType becomes IMAGE and the
 * nullable strings become null.
 */
@Serializable
data class DataResource(
    val id: String = "",
    val urlStr: String? = null,
    val sort: Int = 0,
    val categoryId: String = "",
    val resourceId: String = "",
    val resourceType: ResourceType = ResourceType.IMAGE,
    val title: String = "",
    val tags: String = "",
    val description: String = "",
    val resourcePreviewUrl: String = "",
    val resourceUrl: String = "",
    val resourceUrlV2: String = "",
    val sortOrder: Int = 0,
    val videoEndImage: String? = null,
    val effectsId: String = "",
    val userNickname: String = "",
    val userAvatar: String = "",
    val userGender: Int = 0,
    val userCollect: Int = 0,
    val userLike: Int = 0,
    val hotRating: Int = 0,
    val resourceUrlList: String? = null,
    val videoResourceUrlList: String? = null,
    val audioResourceUrlList: String? = null,
    val duration: Int = 0
)
