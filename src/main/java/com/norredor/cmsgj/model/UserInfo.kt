/*
 * Holds one user's account fields as an immutable, kotlinx-serializable value.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates absent keys and UserInfo() builds an empty
 * placeholder instance.
 */
@Serializable
data class UserInfo(
    val userId: String = "",
    val avatar: String = "",
    val nickName: String = "",
    val phone: String = "",
    val mobileStatus: Boolean = false,
    val passwordStatus: Boolean = false,
    val freeNumber: Int = 0,
    val endTime: String = "",
    val status: Boolean = false,
    val balance: String = "",
    val username: String = "",
    val newcomer: Boolean = false,
    val durationType: DurationType = DurationType.DAY,
    val durationValue: Int = 0
)
