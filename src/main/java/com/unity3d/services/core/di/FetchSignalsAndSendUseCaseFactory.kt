/*
 * Assembles an AndroidFetchSignalsAndSendUseCase from five collaborators, each resolved from the
 * registry inside invoke. The coroutine scope comes from the "scar_scope" entry. The session
 * repository, SCAR manager, token-request handler and diagnostic sender are looked up by class.
 * The constructor only stores the registry, so all five entries must be resolvable by the time
 * invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.scar.AndroidFetchSignalsAndSendUseCase
import com.unity3d.ads.core.domain.scar.FetchSignalsAndSendUseCase
import com.unity3d.ads.core.domain.scar.HandleGetTokenRequest
import kotlinx.coroutines.CoroutineScope

class FetchSignalsAndSendUseCaseFactory(
    private val registry: ServicesRegistry,
) : () -> FetchSignalsAndSendUseCase {
    override fun invoke(): FetchSignalsAndSendUseCase = AndroidFetchSignalsAndSendUseCase(
        scarScope = registry.resolveService(ServiceKey("scar_scope", CoroutineScope::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        scarManager = registry.resolveService(ServiceKey("", ScarManager::class)),
        handleGetTokenRequest = registry.resolveService(ServiceKey("", HandleGetTokenRequest::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
    )
}
