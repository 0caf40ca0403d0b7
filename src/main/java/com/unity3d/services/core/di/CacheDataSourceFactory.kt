/*
 * Builds the local cache data source from two registry services, a CreateFile and a
 * GetFileExtensionFromUrl, each resolved afresh whenever invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLocalCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.domain.CreateFile
import com.unity3d.ads.core.domain.GetFileExtensionFromUrl

internal class CacheDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> CacheDataSource {
    override fun invoke(): CacheDataSource {
        // Arguments are positional, so their order must match the constructor's parameters.
        return AndroidLocalCacheDataSource(
            registry.resolveService(
                ServiceKey("", CreateFile::class)
            ),
            registry.resolveService(
                ServiceKey("", GetFileExtensionFromUrl::class)
            ),
        )
    }
}
