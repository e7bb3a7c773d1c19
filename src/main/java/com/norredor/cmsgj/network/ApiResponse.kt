/*
 * Server reply envelope where every field has a default, so a reply without code decodes as 0 and
 * isSuccess returns true.
 */
package com.norredor.cmsgj.network

import kotlinx.serialization.Serializable

/**
 * 服务端统一响应：{ "code": 0, "msg": "", "data": {} }，code=0 成功。
 */
@Serializable
data class ApiResponse<T>(
    val code: Int = 0,
    val msg: String? = null,
    val message: String? = null,
    val data: T? = null,
) {
    fun isSuccess(): Boolean = code == 0
}
