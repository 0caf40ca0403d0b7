/*
 * Wraps the registry's StorageManager in an AndroidLegacyConfigStoreDataSource and returns it as a
 * plain ByteStringDataSource, a new one per invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLegacyConfigStoreDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.manager.StorageManager

import k8.a_2

internal class AndroidLegacyConfigStoreDataSourceFactory(private val registry: ServicesRegistry) :
    a_2<ByteStringDataSource> {
    override fun invoke(): ByteStringDataSource {
        // The cast throws if the registry hands back something that is not a StorageManager, so
        // bad wiring fails here rather than later.
        return AndroidLegacyConfigStoreDataSource(
            storageManager = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = StorageManager::class
                )
            ) as StorageManager
        )
    }
}
