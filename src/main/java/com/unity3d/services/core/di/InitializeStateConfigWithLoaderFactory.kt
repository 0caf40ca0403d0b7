/*
 * Builds InitializeStateConfigWithLoader, the step InitializeStateConfigFactory passes into
 * InitializeStateConfig. It takes the SDK dispatchers, the network error state, the token storage
 * and the SDK metrics sender from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.request.metrics.SDKMetricsSender

internal class InitializeStateConfigWithLoaderFactory(
    private val registry: ServicesRegistry
) : () -> InitializeStateConfigWithLoader {
    /**
     * TokenStorage is resolved by its interface type, so whatever implementation is registered for
     * it is used, for example the InMemoryTokenStorage that InMemoryTokenStorageFactory returns.
     */
    override fun invoke(): InitializeStateConfigWithLoader =
        InitializeStateConfigWithLoader(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("", InitializeStateNetworkError::class)),
            registry.resolveService(ServiceKey("", TokenStorage::class)),
            registry.resolveService(ServiceKey("", SDKMetricsSender::class))
        )
}
