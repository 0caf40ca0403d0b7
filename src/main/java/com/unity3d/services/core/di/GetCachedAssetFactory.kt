/*
 * Creates a GetCachedAsset on each invocation. It combines the registered CacheRepository with the
 * Context entry, and both must be resolvable when invoke runs.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.GetCachedAsset

class GetCachedAssetFactory(
    private val registry: ServicesRegistry,
) : () -> GetCachedAsset {
    override fun invoke(): GetCachedAsset {
        return GetCachedAsset(
            cacheRepository = registry.resolveService(ServiceKey("", CacheRepository::class)),
            applicationContext = registry.resolveService(ServiceKey("", Context::class)),
        )
    }
}
