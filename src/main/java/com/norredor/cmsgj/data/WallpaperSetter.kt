/*
 * Scales a bitmap down to the wallpaper size reported by WallpaperManager and applies it to both
 * the home and lock screens in one call. The caller keeps ownership of the source bitmap, which is
 * never recycled here, while any copy or scaled bitmap made along the way is recycled.
 */
package com.norredor.cmsgj.data

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap

/**
 * 使用系统 [WallpaperManager] 将位图设为首页/锁屏壁纸。
 */
object WallpaperSetter {

    private fun prepareBitmap(source: Bitmap, targetW: Int, targetH: Int): Bitmap {
        // 硬件位图先复制为软件 ARGB_8888
        val softwareArgb = if (source.config == Bitmap.Config.HARDWARE) {
            source.copy(Bitmap.Config.ARGB_8888, false) ?: source
        } else {
            source
        }
        // Clamped to 720..4096, so a 4000x3000 image with need 2400 scales by 0.6 to 2400x1800.
        val need = maxOf(targetW, targetH).coerceIn(720, 4096)
        val iw = softwareArgb.width
        val ih = softwareArgb.height
        val long = maxOf(iw, ih)
        if (long <= need) {
            return softwareArgb
        }
        val scale = need.toFloat() / long
        val nw = (iw * scale).toInt().coerceAtLeast(1)
        val nh = (ih * scale).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(softwareArgb, nw, nh, true)
        // Frees the intermediate software copy once a scaled version of it exists.
        if (softwareArgb != source && softwareArgb != scaled) {
            softwareArgb.recycle()
        }
        return scaled
    }

    fun setSystemWallpaper(context: Context, source: Bitmap) {
        val app = context.applicationContext
        val wm = WallpaperManager.getInstance(app)
        val sw = wm.desiredMinimumWidth.coerceAtLeast(1)
        val sh = wm.desiredMinimumHeight.coerceAtLeast(1)
        val toApply = prepareBitmap(source, sw, sh)
        try {
            val flags = WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
            wm.setBitmap(toApply, null, true, flags)
        } finally {
            // Only bitmaps created in prepareBitmap are recycled, even when setBitmap throws.
            if (toApply != source) {
                toApply.recycle()
            }
        }
    }
}
