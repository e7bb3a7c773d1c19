/*
 * Paints a 100×100 green bitmap with a red 20×10 block in the bottom-right corner (x 80–99, y
 * 90–99). removeBottomRight should return a new bitmap of the same size in which that block is
 * filled close to green. A bitmap in an unsupported config comes back as the same object.
 */
package com.norredor.cmsgj.data

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkRemoverTest {
    @Test
    fun bottomRightBlockIsInpaintedAway() {
        val green = Color.rgb(40, 160, 60)
        val src = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        src.eraseColor(green)
        for (x in 80 until 100) for (y in 90 until 100) src.setPixel(x, y, Color.RED)

        val out = WatermarkRemover.removeBottomRight(src)

        assertNotSame(src, out)
        assertEquals(100, out.width)
        assertEquals(100, out.height)
        for (x in 80 until 100) for (y in 90 until 100) {
            val p = out.getPixel(x, y)
            // Red must be within 30 of 40 and green within 30 of 160; blue is not checked.
            assertTrue("pixel $x,$y", abs(Color.red(p) - 40) < 30 && abs(Color.green(p) - 160) < 30)
        }
        assertEquals(green, out.getPixel(10, 10))
        // (60, 95) is in the block's rows but left of x = 80, so an exact match shows only the
        // corner changes.
        assertEquals(green, out.getPixel(60, 95))
    }

    @Test
    fun unsupportedConfigComesBackUnchanged() {
        val alpha = Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8)
        assertSame(alpha, WatermarkRemover.removeBottomRight(alpha))
    }
}
