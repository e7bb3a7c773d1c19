/*
 * Covers fetching and sampled decoding of wallpaper images, setting home and lock wallpapers, and
 * the save-permission helpers. NATIVE graphics mode makes PNG encoding and decoding real, so the
 * sizes checked come from actual image data. png builds a solid blue PNG of the given size.
 */
package com.norredor.cmsgj.data

import android.Manifest
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import java.io.ByteArrayOutputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun png(w: Int, h: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    @Test
    fun loaderFetchesAndDecodesSampled() {
        val image = png(1000, 400)
        // MockWebServer answers queued replies in order, whatever the path. The three calls below
        // get the image, then 404, then the image again.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(Buffer().write(image)))
            server.enqueue(MockResponse().setResponseCode(404))
            server.enqueue(MockResponse().setBody(Buffer().write(image)))
            assertArrayEquals(image, WallpaperBitmapLoader.fetchBytes(server.url("/a.png").toString()))
            // A 404 reply yields null rather than the error body.
            assertNull(WallpaperBitmapLoader.fetchBytes(server.url("/missing.png").toString()))
            // loadForSave returns the image at its full 1000×400 size.
            val saved = WallpaperBitmapLoader.loadForSave(server.url("/a.png").toString(), app)!!
            assertEquals(1000 to 400, saved.width to saved.height)
        }
        // With 300 as the argument, the decode comes out at a quarter of each side: 1000/4 = 250
        // and 400/4 = 100.
        val sampled = WallpaperBitmapLoader.decodeSampled(image, 300)!!
        assertEquals(250 to 100, sampled.width to sampled.height)
        // Empty bytes decode to null.
        assertNull(WallpaperBitmapLoader.decodeSampled(ByteArray(0), 300))
    }

    @Test
    fun setterScalesAndSetsHomeAndLock() {
        val source = Bitmap.createBitmap(1440, 1000, Bitmap.Config.ARGB_8888)
        // 1440×1000 is expected to become 720×500 on both targets, half size with the aspect ratio
        // kept.
        WallpaperSetter.setSystemWallpaper(app, source)
        val shadow = shadowOf(WallpaperManager.getInstance(app))
        for (which in listOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK)) {
            val set = shadow.getBitmap(which)!!
            assertEquals(720 to 500, set.width to set.height)
        }
        // The caller's bitmap is still usable afterwards; the setter does not recycle it.
        assertFalse(source.isRecycled)
    }

    @Test
    fun savingNeedsNoRuntimePermissionOnSdk35() {
        // On the SDK these tests run, saving asks for no runtime permission. The legacy write
        // permission counts as held but not needed.
        assertEquals(0, WallpaperSavePermissions.runtimePermissionsForSave().size)
        assertTrue(WallpaperSavePermissions.saveWithoutStorageRuntimePermission())
        assertTrue(WallpaperStoragePermission.hasLegacyWritePermission(app))
        assertFalse(WallpaperStoragePermission.needsLegacyWritePermission())
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, WallpaperStoragePermission.legacyWritePermission())
        val camera = arrayOf(Manifest.permission.CAMERA)
        // CAMERA is not granted by default. After the shadow grants it, the helper reports it
        // held.
        assertFalse(WallpaperSavePermissions.hasAllPermissions(app, camera))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(WallpaperSavePermissions.hasAllPermissions(app, camera))
    }
}
