/*
 * Builds the remote cache data source from four registry services: the i0_2 keyed io_dispatcher,
 * CreateFile, GetFileExtensionFromUrl and HttpClient, all resolved on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.domain.CreateFile
import com.unity3d.ads.core.domain.GetFileExtensionFromUrl
import com.unity3d.services.core.network.core.HttpClient
import u8.i0_2

internal class RemoteCacheDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> CacheDataSource {
    override fun invoke(): CacheDataSource {
        // It shares the CreateFile and GetFileExtensionFromUrl keys with CacheDataSourceFactory
        // but adds the dispatcher and HTTP client; argument order must match the constructor.
        return AndroidRemoteCacheDataSource(
            registry.resolveService(
                ServiceKey("io_dispatcher", i0_2::class)
            ),
            registry.resolveService(
                ServiceKey("", CreateFile::class)
            ),
            registry.resolveService(
                ServiceKey("", GetFileExtensionFromUrl::class)
            ),
            registry.resolveService(
                ServiceKey("", HttpClient::class)
            ),
        )
    }
}
