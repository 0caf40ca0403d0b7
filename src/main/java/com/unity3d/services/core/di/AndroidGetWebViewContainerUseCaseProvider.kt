/*
 * Builds an AndroidGetWebViewContainerUseCase from services looked up in a ServicesRegistry,
 * serving as a zero-argument factory function that can be invoked whenever a new use case is
 * needed.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

import kotlinx.coroutines.CoroutineDispatcher

internal class AndroidGetWebViewContainerUseCaseProvider(private val registry: ServicesRegistry) : () -> AndroidGetWebViewContainerUseCase {
    /**
     * Each call constructs a new use case. The two CoroutineDispatcher dependencies share a type
     * and differ only by the name in their ServiceKey, so swapping the names would swap the main
     * and io dispatchers.
     */
    override fun invoke(): AndroidGetWebViewContainerUseCase = AndroidGetWebViewContainerUseCase(
        context = registry.resolveService(ServiceKey("", Context::class)),
        webViewClient = registry.resolveService(ServiceKey("", AndroidWebViewClient::class)),
        sendWebViewClientErrorDiagnostics = registry.resolveService(ServiceKey("", SendWebViewClientErrorDiagnostics::class)),
        mainDispatcher = registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
        ioDispatcher = registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
    )
}
