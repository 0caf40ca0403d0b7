/*
 * Builds AndroidTestDataInfo around the manifest int property reader resolved from the registry at
 * invoke time, so that reader must be registered before this call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AndroidManifestIntPropertyReader
import com.unity3d.ads.core.domain.AndroidTestDataInfo

internal class AndroidTestDataInfoFactory(
    private val registry: ServicesRegistry
) : () -> AndroidTestDataInfo {
    override fun invoke(): AndroidTestDataInfo {
        return AndroidTestDataInfo(
            registry.resolveService(
                ServiceKey("", AndroidManifestIntPropertyReader::class)
            ),
        )
    }
}
