/*
 * The application: hands itself to the stores and the cache, then refreshes the catalogue from
 * the server.
 */
package com.norredor.cmsgj

import android.app.Application
import com.norredor.cmsgj.data.ResourceCache
import com.norredor.cmsgj.data.SeasonTimelineStore
import com.norredor.cmsgj.data.SpecimenCabinetStore
import com.norredor.cmsgj.data.TokenManager

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        TokenManager.init(this)
        SeasonTimelineStore.init(this)
        SpecimenCabinetStore.init(this)
        ResourceCache.init(this)
        ResourceCache.refresh()
    }
}
