/*
 * Creates a StoreMonitor bound to the StoreExceptionHandler in the registry, the type
 * GatewayStoreExceptionHandlerFactory produces.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.core.StoreExceptionHandler

internal class StoreMonitorFactory(
    private val registry: ServicesRegistry
) : () -> StoreMonitor {
    override fun invoke(): StoreMonitor = StoreMonitor(
        registry.resolveService(ServiceKey("", StoreExceptionHandler::class))
    )
}
