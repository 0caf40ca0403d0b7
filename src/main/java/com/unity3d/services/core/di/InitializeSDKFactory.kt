/*
 * Wires the InitializeSDK task from the SDK dispatchers, the local config file task and seven
 * initialize state steps, each pulled from the registry when invoke runs. Factories for all seven
 * steps are in this package, and through them the steps depend on the dispatchers, the HTTP
 * client, token storage, the metrics sender and the network error state. All of those services
 * must be resolvable in the registry before this factory is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.domain.task.InitializeSDK
import com.unity3d.services.core.domain.task.InitializeStateComplete
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateReset

internal class InitializeSDKFactory(
    private val registry: ServicesRegistry
) : () -> InitializeSDK {
    /**
     * The nine arguments are positional and must follow the InitializeSDK constructor order:
     * dispatchers, config file, then reset, error, config, create, load cache, load web and
     * complete.
     */
    override fun invoke(): InitializeSDK =
        InitializeSDK(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("", ConfigFileFromLocalStorage::class)),
            registry.resolveService(ServiceKey("", InitializeStateReset::class)),
            registry.resolveService(ServiceKey("", InitializeStateError::class)),
            registry.resolveService(ServiceKey("", InitializeStateConfig::class)),
            registry.resolveService(ServiceKey("", InitializeStateCreate::class)),
            registry.resolveService(ServiceKey("", InitializeStateLoadCache::class)),
            registry.resolveService(ServiceKey("", InitializeStateLoadWeb::class)),
            registry.resolveService(ServiceKey("", InitializeStateComplete::class)),
        )
}
