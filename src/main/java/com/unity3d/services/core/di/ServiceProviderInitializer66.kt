/*
 * Assembles the CacheRepository from an IO dispatcher, a cache-directory lookup, two
 * CacheDataSource instances and the Context, all taken from the registry.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.repository.AndroidCacheRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCacheDirectory
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializer66(private val registry: ServicesRegistry) : Function0<CacheRepository> {

    override operator fun invoke(): CacheRepository {
        // The two CacheDataSource arguments share a type and differ only by key name, local then
        // remote. Because they are passed by position, swapping these lines still compiles but
        // puts each source in the other's slot.
        return AndroidCacheRepository(
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("" , GetCacheDirectory::class)) as GetCacheDirectory,
            registry.resolveService(ServiceKey("local" , CacheDataSource::class)) as CacheDataSource,
            registry.resolveService(ServiceKey("remote" , CacheDataSource::class)) as CacheDataSource,
            registry.resolveService(ServiceKey("" , Context::class)) as Context,
        )
    }
}
