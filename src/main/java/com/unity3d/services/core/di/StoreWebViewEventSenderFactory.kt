/*
 * Builds a StoreWebViewEventSender that wraps the web view bridge IEventSender resolved from the
 * registry, creating a new sender on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.StoreWebViewEventSender

internal class StoreWebViewEventSenderFactory(
    private val registry: ServicesRegistry
) : () -> StoreWebViewEventSender {
    override fun invoke(): StoreWebViewEventSender = StoreWebViewEventSender(
        registry.resolveService(ServiceKey("", IEventSender::class))
    )
}
