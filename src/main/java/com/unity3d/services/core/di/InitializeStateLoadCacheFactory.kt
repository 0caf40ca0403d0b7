/*
 * Makes the InitializeStateLoadCache step, whose only dependency is the SDK dispatchers, resolved
 * from the registry each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadCache

internal class InitializeStateLoadCacheFactory(
    private val registry: ServicesRegistry
) : () -> InitializeStateLoadCache {
    override fun invoke(): InitializeStateLoadCache =
        InitializeStateLoadCache(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
}
