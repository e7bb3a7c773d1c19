package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

/**
 * 用户对产品的点赞与收藏记录
 */
@Serializable
data class LikeCollectRecord(
    val id: Long = 0,
    val productId: String = "",
    val userId: String = "",
    val userLike: Int = 0,
    val userCollect: Int = 0,
    val pcrId: String = "",
    val createdAt: String = "",
)
