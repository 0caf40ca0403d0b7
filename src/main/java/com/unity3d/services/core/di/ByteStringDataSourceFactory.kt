/*
 * Produces the ByteStringDataSource by handing the data store registered under the name privacy.pb
 * to the module's one-argument privacyDataStore overload.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.unity3d.ads.core.data.datasource.ByteStringDataSource

internal class ByteStringDataSourceFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> ByteStringDataSource {
    /**
     * DataStore::class carries no type argument, so only the name privacy.pb tells this store
     * apart from other DataStore entries.
     */
    override fun invoke(): ByteStringDataSource = moduleInstance.privacyDataStore(
        registry.resolveService(ServiceKey("privacy.pb", DataStore::class))
    )
}
