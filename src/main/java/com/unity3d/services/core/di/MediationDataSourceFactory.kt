/*
 * Builds an AndroidMediationDataSource over the PUBLIC JsonStorage, the same key used by the game
 * server id reader and developer consent factories.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidMediationDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.services.core.misc.JsonStorage

internal class MediationDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> MediationDataSource {
    override fun invoke(): MediationDataSource {
        return AndroidMediationDataSource(
            registry.resolveService(
                ServiceKey("PUBLIC", JsonStorage::class)
            ),
        )
    }
}
