/*
 * Builds InitializeStateComplete, the step InitializeSDKFactory resolves last, with the SDK
 * dispatchers taken from the registry on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateComplete

internal class InitializeStateCompleteFactory(
    private val registry: ServicesRegistry
) : () -> InitializeStateComplete {
    override fun invoke(): InitializeStateComplete =
        InitializeStateComplete(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
}
