/*
 * Stores a check mark and a note per solar term in private SharedPreferences under the keys
 * check_<id> and note_<id>. init must run first, because every read and write goes through
 * prefs().
 */
package com.norredor.cmsgj.data

import android.content.Context
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

/** 节气 · 本地打卡与笔记 */
object SeasonTimelineStore {
    private const val PREFS = "caomuxiaobaike_season_timeline"

    data class SolarTerm(
        val id: String,
        val name: String,
        val hint: String
    )

    val terms =
        listOf(
            SolarTerm("lichun", "立春", "阳气始生，观萌芽"),
            SolarTerm("yushui", "雨水", "润物细无声"),
            SolarTerm("jingzhe", "惊蛰", "虫醒草动"),
            SolarTerm("chunfen", "春分", "昼夜均分"),
            SolarTerm("qingming", "清明", "踏青识草木"),
            SolarTerm("guyu", "谷雨", "雨生百谷"),
            SolarTerm("lixia", "立夏", "绿荫渐浓"),
            SolarTerm("xiaoman", "小满", "籽粒初满"),
            SolarTerm("mangzhong", "芒种", "农忙时节"),
            SolarTerm("xiazhi", "夏至", "日长至极"),
            SolarTerm("xiaoshu", "小暑", "温风始至"),
            SolarTerm("dashu", "大暑", "万物酷热")
        )

    private var ctx: Context? = null

    fun init(context: Context) {
        ctx = context.applicationContext
    }

    /**
     * Throws IllegalArgumentException while ctx is still null, that is, before init.
     */
    private fun prefs() = requireNotNull(ctx).getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isChecked(termId: String): Boolean = prefs().getBoolean("check_$termId", false)

    fun noteFor(termId: String): String = prefs().getString("note_$termId", "").orEmpty()

    fun saveNote(termId: String, note: String) {
        prefs().edit().putString("note_$termId", note).apply()
    }

    fun toggleCheck(termId: String) {
        val k = "check_$termId"
        // Reads the stored flag and writes its negation. An unset key counts as false, so the
        // first toggle stores true.
        prefs().edit().putBoolean(k, !prefs().getBoolean(k, false)).apply()
    }

    /** 按一年中的第几天近似取当前节气（每 30 天一个） */
    fun todayTerm(): SolarTerm {
        val dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // Integer division maps days 1 to 29 to index 0 (lichun) and day 45 to index 1 (yushui).
        // From day 360 on the quotient is 12, and the clamp keeps it at 11 (dashu).
        val idx = (dayOfYear / 30).coerceIn(0, terms.lastIndex)
        return terms[idx]
    }

    fun checkedCount(): Int = terms.count { isChecked(it.id) }

    fun notesFilledCount(): Int = terms.count { noteFor(it.id).isNotBlank() }

    @Throws(JSONException::class)
    fun exportJson(): JSONObject {
        // Builds one object keyed by term id, each entry holding the checked flag and the note;
        // the note is empty when none was saved.
        val root = JSONObject()
        terms.forEach { t ->
            root.put(
                t.id,
                JSONObject()
                    .put("checked", isChecked(t.id))
                    .put("note", noteFor(t.id))
            )
        }
        return root
    }
}
