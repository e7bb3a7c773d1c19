/*
 * Downloads an image into memory and decodes it with a power-of-two sample size, so its longer
 * edge lands near the device's wallpaper size. loadForSave chains fetchBytes and then
 * decodeSampled, returning null if either step fails; the download blocks the calling thread.
 */
package com.norredor.cmsgj.data

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 下载并按壁纸尺寸采样解码。
 */
object WallpaperBitmapLoader {

    private const val FALLBACK_MAX_EDGE = 2048
    private const val CONNECT_TIMEOUT_MS = 10_000
    private const val READ_TIMEOUT_MS = 15_000

    private fun maxEdgeForWallpaper(context: Context): Int {
        val fromWm = runCatching {
            val wm = WallpaperManager.getInstance(context.applicationContext)
            val w = wm.desiredMinimumWidth
            val h = wm.desiredMinimumHeight
            if (w > 0 && h > 0) maxOf(w, h) else FALLBACK_MAX_EDGE
        }.getOrElse { FALLBACK_MAX_EDGE }
        // Clamped to 1080..4096, so a desired size of 1440x3120 gives 3120 and a failed query
        // gives 2048.
        return fromWm.coerceIn(1080, 4096)
    }

    fun fetchBytes(url: String): ByteArray? = runCatching {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = CONNECT_TIMEOUT_MS
        conn.readTimeout = READ_TIMEOUT_MS
        // Any exception, such as a timeout or an error status that makes inputStream throw, ends
        // in null through getOrNull.
        // disconnect in finally releases the connection on success and on an error status alike.
        try {
            conn.inputStream.use { ins ->
                val buf = ByteArrayOutputStream(maxOf(8192, ins.available()))
                ins.copyTo(buf)
                buf.toByteArray()
            }
        } finally {
            conn.disconnect()
        }
    }.getOrNull()

    fun decodeSampled(bytes: ByteArray, maxEdge: Int): Bitmap? {
        if (bytes.isEmpty() || maxEdge <= 0) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val long = maxOf(bounds.outWidth, bounds.outHeight)
        var sample = 1
        // Picks the smallest power of two that brings the long edge to maxEdge or below: 8000 px
        // with maxEdge 3120 tries 8000, then 4000, then 2000, giving 4.
        while (long / sample > maxEdge) sample *= 2
        val opts = BitmapFactory.Options().apply {
            inSampleSize = sample
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
    }

    fun loadForSave(url: String, context: Context): Bitmap? {
        val bytes = fetchBytes(url) ?: return null
        return decodeSampled(bytes, maxEdgeForWallpaper(context))
    }
}
