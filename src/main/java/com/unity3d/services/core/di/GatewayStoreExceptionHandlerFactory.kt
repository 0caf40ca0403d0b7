/*
 * Supplies the StoreExceptionHandler type as a newly built GatewayStoreExceptionHandler; it needs
 * no registry, so it is a plain singleton object.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.core.GatewayStoreExceptionHandler
import com.unity3d.services.store.core.StoreExceptionHandler

internal object GatewayStoreExceptionHandlerFactory : () -> StoreExceptionHandler {
    override fun invoke(): StoreExceptionHandler = GatewayStoreExceptionHandler()
}
