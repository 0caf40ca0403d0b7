/*
 * Supplies GetGameId as a CommonGetGameId built on the registry's SessionRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetGameId
import com.unity3d.ads.core.domain.GetGameId

internal class GetGameIdProvider(private val registry: ServicesRegistry) : () -> GetGameId {
    /**
     * Passes the repository positionally, unlike the named arguments the other providers here use.
     */
    override fun invoke(): GetGameId = CommonGetGameId(
        registry.resolveService(ServiceKey("", SessionRepository::class))
    )
}
