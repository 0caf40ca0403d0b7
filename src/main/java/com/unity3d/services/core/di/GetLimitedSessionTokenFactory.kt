/*
 * Builds an AndroidGetLimitedSessionToken from the device-info, session and mediation repositories
 * resolved out of the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetLimitedSessionToken
import com.unity3d.ads.core.domain.GetLimitedSessionToken

/**
 * Only the registry is held, and the three repositories are looked up when invoke runs.
 * GetUniversalRequestSharedDataFactory resolves this factory's product type as one of its inputs.
 */
class GetLimitedSessionTokenFactory(
    private val registry: ServicesRegistry,
) : () -> GetLimitedSessionToken {
    override fun invoke(): GetLimitedSessionToken = AndroidGetLimitedSessionToken(
        deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        mediationRepository = registry.resolveService(ServiceKey("", MediationRepository::class))
    )
}
