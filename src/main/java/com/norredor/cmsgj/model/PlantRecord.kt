/*
 * Holds one immutable plant record; detail and photoPath are optional and default to null.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

/**
 * Because of the defaults, serialized data may leave out detail and photoPath.
 */
@Serializable
data class PlantRecord(
    val id: String,
    val date: Long,
    val type: RecordType,
    val note: String,
    val detail: String? = null,
    val photoPath: String? = null
)
