/*
 * Settings read once at start-up. BASE_URL comes from the system property cmsgj.baseUrl, so that
 * a run points the app at a server on this machine.
 */
package com.norredor.cmsgj.config

object AppConfig {
    val BASE_URL: String = System.getProperty("cmsgj.baseUrl", "http://localhost:8080/")
}
