/*
 * Combines GetGameId and SetGameId into a CommonValidateGameId.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonValidateGameId
import com.unity3d.ads.core.domain.GetGameId
import com.unity3d.ads.core.domain.SetGameId
import com.unity3d.ads.core.domain.ValidateGameId

internal class ValidateGameIdProvider(private val registry: ServicesRegistry) : () -> ValidateGameId {
    /**
     * GetGameIdProvider and SetGameIdProvider build these two on the same SessionRepository key.
     */
    override fun invoke(): ValidateGameId = CommonValidateGameId(
        getGameId = registry.resolveService(ServiceKey("", GetGameId::class)),
        setGameId = registry.resolveService(ServiceKey("", SetGameId::class)),
    )
}
