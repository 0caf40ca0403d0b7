/*
 * Builds CommonGetWebViewBridgeUseCase from the CoroutineDispatcher registered as
 * "default_dispatcher" and the diagnostic event sender. The dispatcher is matched on both its name
 * and its class, so a dispatcher registered under another name is not picked up.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlinx.coroutines.CoroutineDispatcher

class GetWebViewBridgeUseCaseFactory(
    private val registry: ServicesRegistry,
) : () -> GetWebViewBridgeUseCase {
    override fun invoke(): GetWebViewBridgeUseCase = CommonGetWebViewBridgeUseCase(
        defaultCoroutineDispatcher = registry.resolveService(
            ServiceKey("default_dispatcher", CoroutineDispatcher::class),
        ),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
    )
}
