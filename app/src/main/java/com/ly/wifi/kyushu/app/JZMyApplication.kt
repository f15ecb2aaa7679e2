package com.ly.wifi.kyushu.app

import android.app.Application
import app.cache.request.factories
import app.permission.core.base.PermissionRequester
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class JZMyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        DELEGATE = this
        MMKV.initialize(this)
        PermissionRequester.init(this)
        startKoin {
            androidContext(this@JZMyApplication)
            modules(factories)
        }
    }

    /** Only emulated processes (the test host) end this way; Koin is stopped for the next one. */
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }

    companion object {
        /** The running application, for code that has no context of its own. */
        @JvmStatic
        lateinit var DELEGATE: JZMyApplication
    }
}
