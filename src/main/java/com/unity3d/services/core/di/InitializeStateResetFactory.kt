package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateReset

/**
 * Builds InitializeStateReset with the dispatchers resolved from the registry when invoked.
 */
internal class InitializeStateResetFactory(
    private val registry: ServicesRegistry
) : () -> InitializeStateReset {
    override fun invoke(): InitializeStateReset =
        InitializeStateReset(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
}
