/*
 * Creates InitializeStateConfig from the SDK dispatchers and the InitializeStateConfigWithLoader
 * step, both resolved per invoke. That loader step is what InitializeStateConfigWithLoaderFactory
 * builds, with its own network error, token and metrics dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader

internal class InitializeStateConfigFactory(
    private val registry: ServicesRegistry
) : () -> InitializeStateConfig {
    override fun invoke(): InitializeStateConfig =
        InitializeStateConfig(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("", InitializeStateConfigWithLoader::class)),
        )
}
