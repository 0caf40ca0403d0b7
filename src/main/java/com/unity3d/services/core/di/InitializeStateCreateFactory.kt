/*
 * Creates the InitializeStateCreate step for the initialize sequence, wiring in only the SDK
 * dispatchers looked up from the registry on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreate

internal class InitializeStateCreateFactory(
    private val registry: ServicesRegistry
) : () -> InitializeStateCreate {
    override fun invoke(): InitializeStateCreate =
        InitializeStateCreate(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
}
