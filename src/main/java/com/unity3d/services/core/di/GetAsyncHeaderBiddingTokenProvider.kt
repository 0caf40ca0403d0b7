/*
 * Provides the async header bidding token use case as CommonInitAwaitingGetHeaderBiddingToken. It
 * is built with GetHeaderBiddingToken, the diagnostics sender and the session repository, plus
 * both the initialization state reader and the AwaitInitialization service.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class GetAsyncHeaderBiddingTokenProvider(private val registry: ServicesRegistry) : () -> GetAsyncHeaderBiddingToken {
    /**
     * GetInitializationState and AwaitInitialization are resolved as separate services.
     * LegacyLoadUseCaseProvider passes the same pair, so both use cases depend on the same
     * registry entries for initialization.
     */
    override fun invoke(): GetAsyncHeaderBiddingToken = CommonInitAwaitingGetHeaderBiddingToken(
        getHeaderBiddingToken = registry.resolveService(ServiceKey("", GetHeaderBiddingToken::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        getInitializationState = registry.resolveService(ServiceKey("", GetInitializationState::class)),
        awaitInitialization = registry.resolveService(ServiceKey("", AwaitInitialization::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
    )
}
