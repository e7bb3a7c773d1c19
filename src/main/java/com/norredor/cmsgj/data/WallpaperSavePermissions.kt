/*
 * Chooses which runtime permissions saving an image needs on the current API level and checks
 * whether they are granted; setting a wallpaper needs none.
 */
package com.norredor.cmsgj.data

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * 保存图片与设为壁纸所需的运行时权限。
 */
object WallpaperSavePermissions {

    /** 设为壁纸：不需要运行时权限 */
    fun runtimePermissionsForSetWallpaper(): Array<String> = emptyArray()

    /** 保存：API 28 及以下需要 WRITE_EXTERNAL_STORAGE；API 29+ 无需 */
    fun runtimePermissionsForSave(): Array<String> {
        // P is API 28, so only devices up to Android 9 must request storage write access.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            emptyArray()
        }
    }

    /** API 29+ 保存时不必申请外部存储写权限 */
    fun saveWithoutStorageRuntimePermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
        // An empty request counts as granted, so on API 29+ hasAllForSave is always true.
        if (permissions.isEmpty()) return true
        return permissions.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun hasAllForSave(context: Context): Boolean = hasAllPermissions(context, runtimePermissionsForSave())
}
