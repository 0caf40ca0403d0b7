/*
 * Builds LegacyLoadUseCase around the Load use case, giving it the initialization state reader and
 * waiter alongside the session and ad repositories and the diagnostics sender.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlinx.coroutines.CoroutineDispatcher

internal class LegacyLoadUseCaseProvider(private val registry: ServicesRegistry) : () -> LegacyLoadUseCase {
    /**
     * It receives the main_dispatcher, whereas the AndroidLoad built by LoadProvider gets the
     * default_dispatcher, so the legacy wrapper and the Load it calls are given different
     * dispatchers. The Load key here is the same one LoadProvider supplies.
     */
    override fun invoke(): LegacyLoadUseCase = LegacyLoadUseCase(
        mainDispatcher = registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
        load = registry.resolveService(ServiceKey("", Load::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        getInitializationState = registry.resolveService(ServiceKey("", GetInitializationState::class)),
        awaitInitialization = registry.resolveService(ServiceKey("", AwaitInitialization::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        adRepository = registry.resolveService(ServiceKey("", AdRepository::class)),
    )
}
