/*
 * Stores login credentials and their expiry strings in private SharedPreferences. saveLogin writes
 * all four token fields, saveRefreshResult replaces only the access token and its expiry, and
 * clearToken wipes everything including the mobile number. Reads return an empty string before
 * init or when a key is absent, but every write uses sp directly and so throws if init has not
 * run.
 */
package com.norredor.cmsgj.data

import android.content.Context
import android.content.SharedPreferences
import com.norredor.cmsgj.model.LoginResponse
import com.norredor.cmsgj.model.RefreshTokenResponse

object TokenManager {

    private const val PREF_NAME = "auth_prefs"
    private const val KEY_TOKEN = "access_token"
    private const val KEY_REFRESH_TOKEN = "refresh_token"
    private const val KEY_TOKEN_EXPIRED = "token_expired"
    private const val KEY_REFRESH_TOKEN_EXPIRED = "refresh_token_expired"
    private const val KEY_MOBILE = "mobile"

    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun saveToken(token: String) {
        sp.edit().putString(KEY_TOKEN, token).apply()
    }

    fun saveMobile(mobile: String) {
        sp.edit().putString(KEY_MOBILE, mobile).apply()
    }

    /**
     * An empty string means no token, whether it was never saved, was cleared, or is read before
     * init.
     */
    fun getToken(): String = if (::sp.isInitialized) sp.getString(KEY_TOKEN, "") ?: "" else ""

    fun getRefreshToken(): String = if (::sp.isInitialized) sp.getString(KEY_REFRESH_TOKEN, "") ?: "" else ""

    fun getTokenExpired(): String = if (::sp.isInitialized) sp.getString(KEY_TOKEN_EXPIRED, "") ?: "" else ""

    fun getRefreshTokenExpired(): String = if (::sp.isInitialized) sp.getString(KEY_REFRESH_TOKEN_EXPIRED, "") ?: "" else ""

    fun getMobile(): String = if (::sp.isInitialized) sp.getString(KEY_MOBILE, "") ?: "" else ""

    fun clearToken() {
        sp.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_REFRESH_TOKEN)
            .remove(KEY_TOKEN_EXPIRED)
            .remove(KEY_REFRESH_TOKEN_EXPIRED)
            .remove(KEY_MOBILE)
            .apply()
    }

    /**
     * Leaves the saved mobile untouched; only clearToken removes it.
     */
    fun saveLogin(response: LoginResponse) {
        sp.edit()
            .putString(KEY_TOKEN, response.accessToken)
            .putString(KEY_REFRESH_TOKEN, response.refreshToken)
            .putString(KEY_TOKEN_EXPIRED, response.tokenExpired)
            .putString(KEY_REFRESH_TOKEN_EXPIRED, response.refreshTokenExpired)
            .apply()
    }

    /**
     * The refresh token and its expiry stay as saved by the last login.
     */
    fun saveRefreshResult(response: RefreshTokenResponse) {
        sp.edit()
            .putString(KEY_TOKEN, response.accessToken)
            .putString(KEY_TOKEN_EXPIRED, response.tokenExpired)
            .apply()
    }
}
