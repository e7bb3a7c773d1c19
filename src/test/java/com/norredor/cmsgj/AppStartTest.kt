/*
 * Checks the real start path: Robolectric creates App for the test, App loads categories and
 * resources from a StubApiServer on loopback, and both lists are then written to cache files in
 * filesDir. The server is shared by every test in the class. Because AppConfig.BASE_URL is a val
 * read only once, the system property has to be set before AppConfig is first touched.
 */
package com.norredor.cmsgj

import com.norredor.cmsgj.data.ResourceCache
import com.norredor.cmsgj.stubs.StubApiServer
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start: Robolectric creates App from the manifest, which loads the catalogue from the stub server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        /**
         * Port 0 lets the system pick a free port, and the catalog path is resolved against the
         * working directory.
         */
        private val server = StubApiServer(File("stubs/catalog.json"))

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            // The trailing slash is needed because Retrofit resolves relative paths such as
            // category/list against the base URL.
            System.setProperty("cmsgj.baseUrl", "http://127.0.0.1:${server.port}/")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    @Test
    fun startLoadsTheCatalogueAndCachesIt() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        // Each first waits for the first non-empty list. withTimeout throws after 10 seconds
        // instead of hanging if the refresh never delivers.
        val (categories, resources) = runBlocking {
            withTimeout(10_000) {
                ResourceCache.categories.first { it.isNotEmpty() } to ResourceCache.resources.first { it.isNotEmpty() }
            }
        }
        println("Categories: " + categories.joinToString { it.title })
        println("Resources: " + resources.joinToString { it.title })
        assertEquals(listOf("Spring flowers", "Autumn leaves"), categories.map { it.title })
        // Whatever JSON form the catalogue uses for parentId, the node holds it as a string.
        assertEquals(listOf("0", "0"), categories.map { it.parentId })
        assertEquals(listOf("r1", "r2", "r3"), resources.map { it.id })
        val files = listOf("cache_categories.json", "cache_resources.json").map { File(app.filesDir, it) }
        // The cache files are written after the lists appear, so this polls every 50 ms for up to
        // 10 s. If the deadline passes, readText below throws FileNotFoundException.
        val deadline = System.currentTimeMillis() + 10_000
        while (!files.all { it.exists() } && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(files[0].readText().contains("Autumn leaves"))
        assertTrue(files[1].readText().contains("Ginkgo avenue"))
    }
}
