/*
 * Creates the DiagnosticEventRepository from a CoroutineTimer, the GetDiagnosticEventRequest
 * builder and the dispatcher registered as default_dispatcher.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.utils.CoroutineTimer
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializer71(private val registry: ServicesRegistry) : Function0<DiagnosticEventRepository> {

    override operator fun invoke() : DiagnosticEventRepository {
        // ServiceProviderInitializer82 also resolves GetDiagnosticEventRequest, and it takes a
        // DiagnosticEventRepository, the type built here. The diagnostic sender therefore rests on
        // this provider's three dependencies as well.
        return AndroidDiagnosticEventRepository(
            registry.resolveService(ServiceKey("" , CoroutineTimer::class)) as CoroutineTimer,
            registry.resolveService(ServiceKey("" , GetDiagnosticEventRequest::class)) as GetDiagnosticEventRequest,
            registry.resolveService(ServiceKey("default_dispatcher" , CoroutineDispatcher::class)) as CoroutineDispatcher,
        )
    }

}
