/*
 * Exercises the three preference-backed stores through App's own context. It covers token save,
 * refresh and clear; season-term checks, notes and JSON export; and the specimen cabinet's
 * ordering, duplicates, size limit and fallback to defaults on bad data.
 */
package com.norredor.cmsgj.data

import android.content.Context
import com.norredor.cmsgj.data.SpecimenCabinetStore.Specimen
import com.norredor.cmsgj.model.LoginResponse
import com.norredor.cmsgj.model.RefreshTokenResponse
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** App, created from the manifest, has initialised every store. */
@RunWith(RobolectricTestRunner::class)
class StoresTest {
    @Test
    fun tokenManagerSavesRefreshesAndClears() {
        // Positional arguments: access token a1, refresh token r1, expiry e1, refresh expiry re1.
        TokenManager.saveLogin(LoginResponse("a1", "r1", "e1", "re1"))
        TokenManager.saveMobile("138")
        TokenManager.saveRefreshResult(RefreshTokenResponse("a2", "e2"))
        // The lambda re-reads every value on each call.
        val all = { listOf(TokenManager.getToken(), TokenManager.getRefreshToken(), TokenManager.getTokenExpired(),
            TokenManager.getRefreshTokenExpired(), TokenManager.getMobile()) }
        // The refresh result replaced only the access token and its expiry. The refresh token and
        // its expiry remain from the login.
        assertEquals(listOf("a2", "r1", "e2", "re1", "138"), all())
        TokenManager.clearToken()
        // Clearing empties all five values, the mobile number included.
        assertEquals(List(5) { "" }, all())
    }

    @Test
    fun seasonTimelineChecksNotesAndExports() {
        SeasonTimelineStore.toggleCheck("lichun")
        SeasonTimelineStore.toggleCheck("guyu")
        // Toggling a term twice returns it to unchecked.
        SeasonTimelineStore.toggleCheck("guyu")
        SeasonTimelineStore.saveNote("xiazhi", "long day")
        // A whitespace-only note does not count as filled, as the count of 1 below shows.
        SeasonTimelineStore.saveNote("dashu", " ")
        assertTrue(SeasonTimelineStore.isChecked("lichun"))
        assertFalse(SeasonTimelineStore.isChecked("guyu"))
        assertEquals("long day", SeasonTimelineStore.noteFor("xiazhi"))
        assertEquals(1, SeasonTimelineStore.checkedCount())
        assertEquals(1, SeasonTimelineStore.notesFilledCount())
        val export = SeasonTimelineStore.exportJson()
        // The export has one entry per term, 12 in all, whether or not the term was touched.
        assertEquals(12, export.length())
        assertEquals("""{"checked":true,"note":""}""", export.getJSONObject("lichun").toString())
        assertEquals("long day", export.getJSONObject("xiazhi").getString("note"))
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // The expected term index is day-of-year divided by 30, capped at 11. For example, day 45
        // gives 1, and day 365 gives 12, which is capped to 11.
        assertEquals(SeasonTimelineStore.terms[minOf(day / 30, 11)], SeasonTimelineStore.todayTerm())
    }

    @Test
    fun specimenCabinetAddsRemovesAndFallsBack() {
        val titles = { SpecimenCabinetStore.list().map { it.title } }
        // With nothing saved, the list shows two default specimens.
        assertEquals(listOf("银杏", "紫藤"), titles())
        assertEquals(6, SpecimenCabinetStore.catalogToAdd().size)
        SpecimenCabinetStore.add(Specimen("薄荷", "Mentha", "t"))
        // A title already present is ignored: 银杏 keeps its original subtitle, checked below.
        SpecimenCabinetStore.add(Specimen("银杏", "other", "other"))
        assertEquals(listOf("薄荷", "银杏", "紫藤"), titles())
        assertEquals("Ginkgo biloba", SpecimenCabinetStore.list()[1].subtitle)
        assertFalse(SpecimenCabinetStore.catalogToAdd().any { it.title == "薄荷" })
        // Forty more items on top of three give exactly 40. The list keeps the newest, so s39 is
        // first and s0 last.
        repeat(40) { SpecimenCabinetStore.add(Specimen("s$it", "", "")) }
        assertEquals(40, titles().size)
        assertEquals("s39", titles().first())
        assertEquals("s0", titles().last())
        // Removing every item leaves an empty list, not the defaults.
        titles().forEach { SpecimenCabinetStore.remove(it) }
        assertEquals(emptyList<String>(), titles())

        // An unclosed JSON array saved under "items" makes list() fall back to the defaults.
        // commit writes synchronously before the read.
        RuntimeEnvironment.getApplication().getSharedPreferences("caomuxiaobaike_specimen_cabinet", Context.MODE_PRIVATE)
            .edit().putString("items", "[{\"title\":1}").commit()
        assertEquals(listOf("银杏", "紫藤"), titles())
    }
}
