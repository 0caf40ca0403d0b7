/*
 * Supplies InitializeStateNetworkError built with the ISDKDispatchers resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError

internal class InitializeStateNetworkErrorProvider(private val registry: ServicesRegistry) : () -> InitializeStateNetworkError {
    /**
     * It takes the ISDKDispatchers interface rather than a named CoroutineDispatcher like the
     * other providers.
     */
    override fun invoke(): InitializeStateNetworkError = InitializeStateNetworkError(
        dispatchers = registry.resolveService(ServiceKey("", ISDKDispatchers::class))
    )
}
