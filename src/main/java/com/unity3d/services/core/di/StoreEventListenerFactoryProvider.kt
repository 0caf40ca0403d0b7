/*
 * Builds a StoreEventListenerFactory around the StoreWebViewEventSender from the registry, a type
 * that StoreWebViewEventSenderFactory can build.
 */
package com.unity3d.services.core.di

import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.StoreEventListenerFactory

internal class StoreEventListenerFactoryProvider(
    private val registry: ServicesRegistry
) : () -> StoreEventListenerFactory {
    override fun invoke(): StoreEventListenerFactory = StoreEventListenerFactory(
        registry.resolveService(ServiceKey("", StoreWebViewEventSender::class))
    )
}
