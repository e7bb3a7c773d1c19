/*
 * Success carries the decoded value, and Error extends ApiResult<Nothing>, so through out variance
 * it fits any ApiResult<T>.
 */
package com.norredor.cmsgj.network

/**
 * 统一请求结果。
 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(val code: Int, val message: String) : ApiResult<Nothing>()
}
