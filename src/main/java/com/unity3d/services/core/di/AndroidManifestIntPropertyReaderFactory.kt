/*
 * Builds an AndroidManifestIntPropertyReader from the Context found in the registry; the lookup
 * happens on each invoke, so Context must already be registered by then.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.configuration.AndroidManifestIntPropertyReader

internal class AndroidManifestIntPropertyReaderFactory(
    private val registry: ServicesRegistry
) : () -> AndroidManifestIntPropertyReader {
    override fun invoke(): AndroidManifestIntPropertyReader {
        return AndroidManifestIntPropertyReader(
            registry.resolveService(
                ServiceKey("", Context::class)
            ),
        )
    }
}
