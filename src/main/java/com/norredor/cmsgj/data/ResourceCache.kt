/*
 * Keeps the category and resource lists in memory, seeded from JSON files in the app's files
 * directory and replaced by network results. init must run first: it stores the application
 * context and reads both files. refresh replaces each list only on a successful, non-null response
 * and then rewrites its file; any other outcome keeps the current data.
 */
package com.norredor.cmsgj.data

import android.content.Context
import com.norredor.cmsgj.model.CategoryNode
import com.norredor.cmsgj.model.DataResource
import com.norredor.cmsgj.network.ApiClient
import com.norredor.cmsgj.network.ApiResult
import com.norredor.cmsgj.network.safeApiCall
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * 本地缓存：分类 + 资源，初始化时从本地文件读取；网络刷新后写回内存与本地文件。
 */
object ResourceCache {
    /**
     * Set by init. Reading it earlier throws UninitializedPropertyAccessException, so load,
     * persist and refresh all rely on init having run.
     */
    private lateinit var appContext: Context
    private val json =
        Json {
            isLenient = true
            ignoreUnknownKeys = true
        }
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _categories = MutableStateFlow<List<CategoryNode>>(emptyList())
    val categories: StateFlow<List<CategoryNode>> = _categories.asStateFlow()

    private val _resources = MutableStateFlow<List<DataResource>>(emptyList())
    val resources: StateFlow<List<DataResource>> = _resources.asStateFlow()

    /**
     * Each file is read inside its own runCatching. A missing file is skipped, and a read or parse
     * failure leaves only that file's list as it was.
     */
    private fun load() {
        runCatching {
            val catFile = File(appContext.filesDir, CATEGORIES_FILE)
            if (catFile.exists()) {
                val list =
                    json.decodeFromString(
                        ListSerializer(CategoryNode.serializer()),
                        catFile.readText(),
                    )
                _categories.value = list
            }
        }
        runCatching {
            val resFile = File(appContext.filesDir, RESOURCES_FILE)
            if (resFile.exists()) {
                val list =
                    json.decodeFromString(
                        ListSerializer(DataResource.serializer()),
                        resFile.readText(),
                    )
                _resources.value = list
            }
        }
    }

    /**
     * Overwrites the named file with the encoded value. Any encoding or write failure is
     * swallowed, so the in-memory list can be newer than the file.
     */
    private fun <T> persist(name: String, serializer: KSerializer<T>, value: T) {
        runCatching {
            File(appContext.filesDir, name).writeText(
                json.encodeToString(serializer, value),
            )
        }
    }

    fun init(context: Context) {
        appContext = context.applicationContext
        load()
    }

    /** 拉取远端并写入缓存，失败时保留已有数据。 */
    fun refresh() {
        ioScope.launch {
            // Categories are handled before resources. Each list is set in memory before it is
            // persisted, so a failed write still leaves observers with the fresh data.
            when (val c = safeApiCall { ApiClient.apiService.getCategoryList() }) {
                is ApiResult.Success -> {
                    val body = c.data.data
                    if (body != null) {
                        val list = body.data
                        _categories.value = list
                        persist(CATEGORIES_FILE, ListSerializer(CategoryNode.serializer()), list)
                    }
                }
                else -> { }
            }
            when (val r = safeApiCall { ApiClient.apiService.getResourceList("") }) {
                is ApiResult.Success -> {
                    val body = r.data.data
                    if (body != null) {
                        val list = body.data
                        _resources.value = list
                        persist(RESOURCES_FILE, ListSerializer(DataResource.serializer()), list)
                    }
                }
                else -> { }
            }
        }
    }

    private const val CATEGORIES_FILE = "cache_categories.json"
    private const val RESOURCES_FILE = "cache_resources.json"
}
