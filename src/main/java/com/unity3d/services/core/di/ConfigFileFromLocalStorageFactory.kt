/*
 * Creates a new ConfigFileFromLocalStorage task on each invoke, giving it the SDK dispatchers
 * looked up in the registry at that moment.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage

internal class ConfigFileFromLocalStorageFactory(
    private val registry: ServicesRegistry
) : () -> ConfigFileFromLocalStorage {
    override fun invoke(): ConfigFileFromLocalStorage =
        ConfigFileFromLocalStorage(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
}
