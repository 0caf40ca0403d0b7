/*
 * Builds SendDiagnosticEvent from the DiagnosticEventRepository and the GetDiagnosticEventRequest
 * builder, the same request builder that ServiceProviderInitializer71 hands to that repository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

internal class ServiceProviderInitializer82(private val registry: ServicesRegistry) : Function0<SendDiagnosticEvent> {

    override operator fun invoke() : SendDiagnosticEvent {
        // ServiceProviderInitializer64 and ServiceProviderInitializer75 both resolve
        // SendDiagnosticEvent, the type built here, so their objects also need these two services
        // to be registered.
        return AndroidSendDiagnosticEvent(
            registry.resolveService(ServiceKey("" , DiagnosticEventRepository::class)) as DiagnosticEventRepository,
            registry.resolveService(ServiceKey("" , GetDiagnosticEventRequest::class)) as GetDiagnosticEventRequest,
        )
    }

}
