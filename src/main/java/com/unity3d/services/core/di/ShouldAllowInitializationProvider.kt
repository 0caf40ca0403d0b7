/*
 * Builds the ShouldAllowInitialization check as CommonShouldAllowInitialization. It is given the
 * get and set initialization state use cases, game id validation, the game id and test mode change
 * check, and the alternative flow reader.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.CheckForGameIdAndTestModeChanges
import com.unity3d.ads.core.domain.CommonShouldAllowInitialization
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState
import com.unity3d.ads.core.domain.ShouldAllowInitialization
import com.unity3d.ads.core.domain.ValidateGameId

internal class ShouldAllowInitializationProvider(private val registry: ServicesRegistry) : () -> ShouldAllowInitialization {
    /**
     * When ValidateGameIdProvider builds the resolved ValidateGameId, that object in turn depends
     * on GetGameId and SetGameId, and both of those resolve the SessionRepository.
     */
    override fun invoke(): ShouldAllowInitialization = CommonShouldAllowInitialization(
        alternativeFlowReader = registry.resolveService(ServiceKey("", AlternativeFlowReader::class)),
        checkForGameIdAndTestModeChanges = registry.resolveService(ServiceKey("", CheckForGameIdAndTestModeChanges::class)),
        getInitializationState = registry.resolveService(ServiceKey("", GetInitializationState::class)),
        setInitializationState = registry.resolveService(ServiceKey("", SetInitializationState::class)),
        validateGameId = registry.resolveService(ServiceKey("", ValidateGameId::class)),
    )
}
