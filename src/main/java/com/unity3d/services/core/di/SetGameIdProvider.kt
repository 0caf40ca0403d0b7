/*
 * Supplies SetGameId as a CommonSetGameId built on the registry's SessionRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetGameId
import com.unity3d.ads.core.domain.SetGameId

internal class SetGameIdProvider(private val registry: ServicesRegistry) : () -> SetGameId {
    /**
     * GetGameIdProvider resolves the same SessionRepository key, so the getter and setter use the
     * same registry entry.
     */
    override fun invoke(): SetGameId = CommonSetGameId(
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class))
    )
}
