/*
 * Builds InitializeStateError, the error step InitializeSDKFactory resolves, from the SDK
 * dispatchers fetched out of the registry at call time.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateError

internal class InitializeStateErrorFactory(
    private val registry: ServicesRegistry
) : () -> InitializeStateError {
    override fun invoke(): InitializeStateError =
        InitializeStateError(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
}
