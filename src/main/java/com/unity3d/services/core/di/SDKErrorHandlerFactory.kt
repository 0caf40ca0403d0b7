/*
 * Builds SDKErrorHandler and exposes it only as a CoroutineExceptionHandler, so it can be
 * installed in a coroutine context to receive uncaught exceptions.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.SDKErrorHandler
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler

internal class SDKErrorHandlerFactory(
    private val registry: ServicesRegistry
) : () -> CoroutineExceptionHandler {
    /**
     * Its four dependencies are the dispatcher named io_dispatcher, the alternative flow reader,
     * the diagnostic event sender and the SDK metrics sender, all resolved when invoke runs.
     */
    override fun invoke(): CoroutineExceptionHandler = SDKErrorHandler(
        registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
        registry.resolveService(ServiceKey("", AlternativeFlowReader::class)),
        registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        registry.resolveService(ServiceKey("", SDKMetricsSender::class))
    )
}
