/*
 * The server's endpoints, relative to AppConfig.BASE_URL; each reply comes in the ApiResponse
 * envelope.
 */
package com.norredor.cmsgj.network

import com.norredor.cmsgj.model.CategoryListResponse
import com.norredor.cmsgj.model.ResourceListResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("category/list")
    suspend fun getCategoryList(): ApiResponse<CategoryListResponse>

    /** An empty categoryId asks for the resources of every category. */
    @GET("resource/list")
    suspend fun getResourceList(@Query("categoryId") categoryId: String): ApiResponse<ResourceListResponse>
}
