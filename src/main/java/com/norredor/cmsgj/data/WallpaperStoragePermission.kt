/*
 * Thin facade over WallpaperSavePermissions for the single storage write permission needed before
 * API 29.
 */
package com.norredor.cmsgj.data

import android.Manifest
import android.content.Context

/**
 * 保存壁纸所需的旧版写存储权限，委托 [WallpaperSavePermissions]。
 */
object WallpaperStoragePermission {

    fun needsLegacyWritePermission(): Boolean =
        WallpaperSavePermissions.runtimePermissionsForSave().isNotEmpty()

    /**
     * On API 29+ the save list is empty, so this still names WRITE_EXTERNAL_STORAGE as a default.
     */
    fun legacyWritePermission(): String =
        WallpaperSavePermissions.runtimePermissionsForSave().firstOrNull()
            ?: Manifest.permission.WRITE_EXTERNAL_STORAGE

    fun hasLegacyWritePermission(context: Context): Boolean =
        WallpaperSavePermissions.hasAllForSave(context)
}
