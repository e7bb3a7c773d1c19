/*
 * Clears a rectangle at the bottom-right corner of a bitmap using OpenCV Telea inpainting, and
 * returns a new bitmap of the source's size. removeBottomRight loads the native library only once,
 * through ensureInit. It returns the source unless the config is ARGB_8888 or RGB_565. It shrinks
 * any image whose longest edge is over 1920 px, inpaints it, then scales the result back up. Any
 * exception also yields the source bitmap unchanged.
 */
package com.norredor.cmsgj.data

import android.graphics.Bitmap
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import org.opencv.photo.Photo

object WatermarkRemover {
    @Volatile
    private var openCvReady = false

    @Volatile
    private var initAttempted = false

    private const val MAX_INPAINT_EDGE = 1920

    private fun ensureInit(): Boolean {
        // Fast path with no lock. openCvReady is written before initAttempted, so a thread that
        // sees true in the volatile initAttempted also sees the final result.
        if (initAttempted) return openCvReady
        synchronized(this) {
            if (!initAttempted) {
                openCvReady = runCatching {
                    try {
                        System.loadLibrary("opencv_java4")
                    } catch (e: UnsatisfiedLinkError) {
                        e.printStackTrace()
                        return@runCatching false
                    }
                    Core.getBuildInformation()
                    true
                }.getOrDefault(false)
                // Set even after a failed load, so loading is tried only once and later calls
                // return false without retrying.
                initAttempted = true
            }
        }
        return openCvReady
    }

    private fun inpaintBitmap(src: Bitmap, widthRatio: Double, heightRatio: Double, inpaintRadius: Double): Bitmap {
        val srcMat = Mat().also { Utils.bitmapToMat(src, it) }
        val width = srcMat.cols()
        val height = srcMat.rows()

        // Example: a 1000x800 image with ratios 0.26 and 0.12 gives a 260x96 rectangle running
        // from (740,704) to (999,799).
        val rectW = (width * widthRatio).toInt().coerceAtLeast(1)
        val rectH = (height * heightRatio).toInt().coerceAtLeast(1)
        val left = (width - rectW).coerceAtLeast(0)
        val top = (height - rectH).coerceAtLeast(0)

        val mask = Mat(height, width, CvType.CV_8UC1, Scalar(0.0))
        // Thickness -1 fills the rectangle so the whole region is inpainted.
        Imgproc.rectangle(
            mask,
            Point(left.toDouble(), top.toDouble()),
            Point((width - 1).toDouble(), (height - 1).toDouble()),
            Scalar(255.0),
            -1,
        )

        val dst = Mat()
        try {
            // inpaint takes 8-bit 1- or 3-channel images; bitmapToMat gives RGBA.
            Imgproc.cvtColor(srcMat, srcMat, Imgproc.COLOR_RGBA2RGB)
            Photo.inpaint(srcMat, mask, dst, inpaintRadius, Photo.INPAINT_TELEA)

            val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(dst, out)
            return out
        } finally {
            // Released on success and when a step above throws.
            srcMat.release()
            mask.release()
            dst.release()
        }
    }

    private fun scaleDownIfNeeded(src: Bitmap, maxEdge: Int): Pair<Bitmap, Boolean> {
        val longest = maxOf(src.width, src.height)
        if (longest <= maxEdge) return Pair(src, false)
        // Example: a 4000x3000 image gives scale 0.48 and a 1920x1440 working copy.
        val scale = maxEdge.toFloat() / longest
        val w = (src.width * scale).toInt().coerceAtLeast(1)
        val h = (src.height * scale).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(src, w, h, true)
        return Pair(scaled, true)
    }

    /**
     * 画像右下の領域をインペインティングで塗り消す。
     * [widthRatio], [heightRatio] は画像に対する相対値。
     */
    fun removeBottomRight(
        src: Bitmap,
        widthRatio: Double = 0.26,
        heightRatio: Double = 0.12,
        inpaintRadius: Double = 8.0,
    ): Bitmap {
        // Without OpenCV, the caller gets its own bitmap back.
        if (!ensureInit()) return src

        val supportedConfig = (src.config == Bitmap.Config.ARGB_8888) || (src.config == Bitmap.Config.RGB_565)
        if (!supportedConfig) return src

        return runCatching {
            val (workBmp, scaledDown) = scaleDownIfNeeded(src, MAX_INPAINT_EDGE)
            val result = inpaintBitmap(workBmp, widthRatio, heightRatio, inpaintRadius)
            // The scaled working copy is recycled only when it is a separate bitmap from the
            // caller's.
            if (scaledDown && workBmp !== src) workBmp.recycle()
            if (scaledDown) {
                Bitmap.createScaledBitmap(result, src.width, src.height, true).also {
                    if (result !== src) result.recycle()
                }
            } else {
                result
            }
        }.getOrDefault(src)
    }
}
