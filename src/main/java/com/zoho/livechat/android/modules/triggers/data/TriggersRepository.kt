/*
 * Keeps one repository per process: getInstance builds it under a lock on the first call and
 * returns that same instance afterwards, ignoring the application passed on later calls.
 */
package com.zoho.livechat.android.modules.triggers.data

import android.app.Application

/** Holds the app's chat triggers; one instance per application. */
class TriggersRepository private constructor(val application: Application) {
    companion object {
        @Volatile
        private var instance: TriggersRepository? = null

        fun getInstance(application: Application): TriggersRepository =
            instance ?: synchronized(this) { instance ?: TriggersRepository(application).also { instance = it } }
    }
}
