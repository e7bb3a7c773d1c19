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
import o.C9
import o.Ea
import o.Gr
import o.Mh
import o.Vw
import o.Xw
import o.ad
import o.bh
import o.ep
import o.l4
import o.lz
import o.u1
import o.wA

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
        wA.a { builder: Mh ->
            builder.c = true
            builder.g = true
            lz.a
        }
    private val ioScope = C9.a(ep.a0(l4.c(), Ea.b))

    private val _categories = ep.D<List<CategoryNode>>(emptyList())
    val categories: Vw<List<CategoryNode>> = Gr(_categories)

    private val _resources = ep.D<List<DataResource>>(emptyList())
    val resources: Vw<List<DataResource>> = Gr(_resources)

    /**
     * Both files are read inside one runCatching. A missing file is skipped, but a read or parse
     * failure in the categories file also skips the resources file, so that list stays empty.
     */
    private fun load() {
        runCatching {
            val catFile = File(appContext.filesDir, CATEGORIES_FILE)
            if (catFile.exists()) {
                val list =
                    json.a(
                        ad.e0(catFile),
                        u1(CategoryNode.serializer(), 0),
                    ) as List<*>
                (_categories as Xw).k(null, bh.C(list, 2))
            }
            val resFile = File(appContext.filesDir, RESOURCES_FILE)
            if (resFile.exists()) {
                val list =
                    json.a(
                        ad.e0(resFile),
                        u1(DataResource.serializer(), 0),
                    ) as List<*>
                (_resources as Xw).k(null, bh.C(list, 3))
            }
        }
    }

    /**
     * Overwrites the named file with the encoded value. Any encoding or write failure is
     * swallowed, so the in-memory list can be newer than the file.
     */
    private fun <T> persist(name: String, serializer: u1, value: T) {
        runCatching {
            ad.g0(
                File(appContext.filesDir, name),
                json.b(serializer, value),
            )
        }
    }

    fun init(context: Context) {
        appContext = context.applicationContext
        load()
    }

    /** 拉取远端并写入缓存，失败时保留已有数据。 */
    fun refresh() {
        wA.x(ioScope) {
            // Categories are handled before resources. Each list is set in memory before it is
            // persisted, so a failed write still leaves observers with the fresh data.
            when (val c = safeApiCall { ApiClient.apiService.getCategoryList() }) {
                is ApiResult.Success -> {
                    val body = c.data.data
                    if (body != null) {
                        val list = bh.C(body.data, 2)
                        (_categories as Xw).k(null, list)
                        persist(CATEGORIES_FILE, u1(CategoryNode.serializer(), 0), list)
                    }
                }
                else -> { }
            }
            when (val r = safeApiCall { ApiClient.apiService.getResourceList("") }) {
                is ApiResult.Success -> {
                    val body = r.data.data
                    if (body != null) {
                        val list = bh.C(body.data, 3)
                        (_resources as Xw).k(null, list)
                        persist(RESOURCES_FILE, u1(DataResource.serializer(), 0), list)
                    }
                }
                else -> { }
            }
        }
    }

    private const val CATEGORIES_FILE = "cache_categories.json"
    private const val RESOURCES_FILE = "cache_resources.json"
}
