/*
 * Stand-in for OpenCV's Android org.opencv.android.Utils, whose native part cannot load on a JVM:
 * the two members the app calls, copying pixels between a Bitmap and a Mat in Kotlin.
 */
package org.opencv.android

import android.graphics.Bitmap
import org.opencv.core.CvType
import org.opencv.core.Mat

object Utils {
    /** Fills [mat] with the bitmap's pixels as 8-bit RGBA (CV_8UC4) of the bitmap's size. */
    @JvmStatic
    fun bitmapToMat(bmp: Bitmap, mat: Mat) {
        val w = bmp.width
        val h = bmp.height
        val pixels = IntArray(w * h)
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)
        val bytes = ByteArray(w * h * 4)
        pixels.forEachIndexed { i, p ->
            bytes[i * 4] = (p shr 16).toByte()
            bytes[i * 4 + 1] = (p shr 8).toByte()
            bytes[i * 4 + 2] = p.toByte()
            bytes[i * 4 + 3] = (p ushr 24).toByte()
        }
        mat.create(h, w, CvType.CV_8UC4)
        mat.put(0, 0, bytes)
    }

    /** Writes an 8-bit RGB (3-channel) or RGBA (4-channel) [mat] into [bmp] of the same size. */
    @JvmStatic
    fun matToBitmap(mat: Mat, bmp: Bitmap) {
        val ch = mat.channels()
        val w = mat.cols()
        val h = mat.rows()
        val bytes = ByteArray(w * h * ch)
        mat.get(0, 0, bytes)
        val pixels = IntArray(w * h) { i ->
            fun at(k: Int) = bytes[i * ch + k].toInt() and 0xFF
            val alpha = if (ch == 4) at(3) else 0xFF
            (alpha shl 24) or (at(0) shl 16) or (at(1) shl 8) or at(2)
        }
        bmp.setPixels(pixels, 0, w, 0, 0, w, h)
    }
}
