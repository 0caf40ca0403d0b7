// Stand-in for the ad SDK's client properties: the application context that the host app hands in.
package com.unity3d.services.core.properties

import android.content.Context

object ClientProperties {
    private lateinit var applicationContext: Context

    @JvmStatic
    fun getApplicationContext(): Context = applicationContext

    @JvmStatic
    fun setApplicationContext(context: Context) {
        applicationContext = context
    }
}
