package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

/**
 * 分类节点模型，映射分类树结构
 */
@Serializable
data class CategoryNode(
    val categoryId: String = "",
    @Serializable(with = ParentIdAsStringSerializer::class)
    val parentId: String = "",
    val title: String = "",
    val level: Int = 0,
    val sortOrder: Int = 0,
    val children: List<CategoryNode> = emptyList(),
    val list: List<DataResource>? = null,
    val functionName: String? = null,
    val functionParam: String? = null
)
