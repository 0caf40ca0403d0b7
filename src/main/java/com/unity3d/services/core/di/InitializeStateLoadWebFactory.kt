/*
 * Builds InitializeStateLoadWeb from the SDK dispatchers, the network error state and the HTTP
 * client, all taken from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.network.core.HttpClient

internal class InitializeStateLoadWebFactory(
    private val registry: ServicesRegistry
) : () -> InitializeStateLoadWeb {
    /**
     * It is the only state factory here that resolves HttpClient, so the registry must hold one
     * before this runs; it shares the network error dependency with
     * InitializeStateConfigWithLoader.
     */
    override fun invoke(): InitializeStateLoadWeb =
        InitializeStateLoadWeb(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("", InitializeStateNetworkError::class)),
            registry.resolveService(ServiceKey("", HttpClient::class))
        )
}
