/*
 * Keeps a user-editable list of specimens as one JSON array string in private SharedPreferences,
 * and falls back to two built-in entries when nothing is stored or the stored text cannot be
 * parsed. Every change reads the current list through list(), edits a copy and rewrites the whole
 * array with persist(), so init must run before any other call.
 */
package com.norredor.cmsgj.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * 标本柜：本地列表 + 可编辑 + JSON 持久化
 */
object SpecimenCabinetStore {

    private const val PREFS = "caomuxiaobaike_specimen_cabinet"
    private const val KEY = "items"

    data class Specimen(val title: String, val subtitle: String, val tag: String)

    private var ctx: Context? = null

    fun init(context: Context) {
        ctx = context.applicationContext
    }

    private fun prefs() = requireNotNull(ctx).getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun list(): List<Specimen> {
        // A missing key yields the defaults, but a stored empty array yields an empty list, so
        // removing every item sticks.
        val raw = prefs().getString(KEY, null) ?: return defaultItems()
        return try {
            val arr = JSONArray(raw)
            List(arr.length()) { i ->
                val o = arr.getJSONObject(i)
                Specimen(o.getString("title"), o.getString("subtitle"), o.getString("tag"))
            }
        } catch (_: Throwable) {
            // Malformed JSON or a missing field discards the whole stored list in favour of the
            // defaults.
            defaultItems()
        }
    }

    private fun defaultItems(): List<Specimen> = listOf(
        Specimen("银杏", "Ginkgo biloba", "秋叶标本"),
        Specimen("紫藤", "Wisteria sinensis", "春藤花序"),
    )

    private fun persist(items: List<Specimen>) {
        val arr = JSONArray()
        items.forEach { arr.put(JSONObject().put("title", it.title).put("subtitle", it.subtitle).put("tag", it.tag)) }
        prefs().edit().putString(KEY, arr.toString()).apply()
    }

    /** 去重同名，最新在前 */
    fun add(item: Specimen) {
        val cur = list().toMutableList()
        // Titles act as the unique key, so a duplicate title is ignored without updating its
        // subtitle or tag.
        if (cur.any { it.title == item.title }) return
        cur.add(0, item)
        // Newest first and capped at 40, so adding to a full list of 40 drops the oldest entry.
        persist(cur.take(40))
    }

    fun remove(title: String) {
        persist(list().filterNot { it.title == title })
    }

    /** 供「添加」列表展示的预设（排除已收录的标题） */
    fun catalogToAdd(): List<Specimen> = listOf(
        Specimen("桂花", "Osmanthus fragrans", "秋季香花"),
        Specimen("玉兰", "Yulania denudata", "早春花木"),
        Specimen("蒲公英", "Taraxacum mongolicum", "田野常见"),
        Specimen("狗尾草", "Setaria viridis", "路边识名"),
        Specimen("薄荷", "Mentha haplocalyx", "清香草本"),
        Specimen("牵牛花", "Ipomoea nil", "攀援花卉"),
    ).filter { c -> list().none { it.title == c.title } }
}
