/*
 * Runs App against a MockWebServer that fails every call. It checks that a failed refresh leaves
 * the lists read from the cache files in place, and that requests gain an Authorization header
 * only once a token is saved. The server's recorded requests form one queue shared by the tests.
 * Each test first drains the two requests from its own App start, so later takes belong to that
 * test.
 */
package com.norredor.cmsgj.data

import com.norredor.cmsgj.App
import com.norredor.cmsgj.model.LoginResponse
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every request answers HTTP 500; each start of App sends category/list, then resource/list. */
@RunWith(RobolectricTestRunner::class)
class ResourceCacheTest {
    companion object {
        private val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500)
            }
        }

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            System.setProperty("cmsgj.baseUrl", server.url("/").toString())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.shutdown()
    }

    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * takeRequest returns null after 10 s, and the !! then fails the test. Each call consumes
     * exactly two requests.
     */
    private fun takeRefreshRequests() = List(2) { server.takeRequest(10, TimeUnit.SECONDS)!! }

    @Test
    fun serverErrorKeepsTheCachedLists() {
        takeRefreshRequests()
        // parentId is written as the number 3, and the test expects it back as the string "3".
        File(app.filesDir, "cache_categories.json").writeText("""[{"categoryId":"1","parentId":3,"title":"Cached"}]""")
        File(app.filesDir, "cache_resources.json").writeText("""[{"id":"r1","title":"Kept"}]""")
        app.onCreate()
        // substring(1, 14) drops the leading slash and any query. For example,
        // "/resource/list?categoryId=" becomes "resource/list".
        assertEquals(listOf("category/list", "resource/list"), takeRefreshRequests().map { it.path!!.substring(1, 14) })
        // A fixed wait lets the 500 replies be handled, so the assertions see the state after the
        // failure.
        Thread.sleep(500)
        assertEquals(listOf("3"), ResourceCache.categories.value.map { it.parentId })
        assertEquals(listOf("Kept"), ResourceCache.resources.value.map { it.title })
    }

    @Test
    fun requestsCarryTheTokenOnceSaved() {
        // With no saved token the interceptor adds no header.
        assertEquals(listOf(null, null), takeRefreshRequests().map { it.getHeader("Authorization") })
        TokenManager.saveLogin(LoginResponse(accessToken = "tok"))
        ResourceCache.refresh()
        assertEquals(listOf("Bearer tok", "Bearer tok"), takeRefreshRequests().map { it.getHeader("Authorization") })
    }
}
