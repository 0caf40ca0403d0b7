/*
 * Supplies the application Context, read from ClientProperties each time the factory is invoked.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.services.core.properties.ClientProperties

internal object ApplicationContextFactory : () -> Context {
    override fun invoke(): Context = ClientProperties.getApplicationContext()
}
