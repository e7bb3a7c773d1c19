/*
 * Holds product and company details as plain strings that kotlinx.serialization can decode.
 */
package com.norredor.cmsgj.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty string, so input lacking any key still decodes instead of
 * failing for a missing field.
 */
@Serializable
data class ProductInfo(
    val adConfiguration: String = "",
    val companyId: String = "",
    val companyName: String = "",
    val gameLicense: String = "",
    val hmAppPackageName: String = "",
    val icpNumber: String = "",
    val networkLicense: String = "",
    val packageName: String = "",
    val productDesc: String = "",
    val productIcon: String = "",
    val productId: String = "",
    val productName: String = "",
    val version: String = "",
    val hmGamePackageName: String = "",
)
