/*
 * Runs a suspending request and folds its outcome into ApiResult, mapping each failure to a fixed
 * code: the HTTP status, -1 for I/O errors, -2 for anything else.
 */
package com.norredor.cmsgj.network

import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

/**
 * 安全执行请求，将异常转为 ApiResult.Error；CancellationException 原样抛出。
 */
suspend inline fun <T> safeApiCall(crossinline call: suspend () -> T): ApiResult<T> {
    return try {
        ApiResult.Success(data = call())
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpException) {
        ApiResult.Error(code = e.code(), message = "HTTP ${e.code()}")
    } catch (e: IOException) {
        ApiResult.Error(code = -1, message = "网络异常，请检查网络后重试")
    } catch (e: Exception) {
        ApiResult.Error(code = -2, message = e.message ?: "请求失败")
    }
}
