/*
 * Assembles AndroidGetUniversalRequestSharedData from five registry entries: the timestamp and
 * limited-session-token use cases, plus the session, device-info and developer-consent
 * repositories. GetSharedDataTimestamps and GetLimitedSessionToken have their own factories in
 * this package, so resolving them here can trigger those builds first. The universal payload
 * wrapper depends on this product, and the initialization and token-request builders depend on
 * that wrapper.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

class GetUniversalRequestSharedDataFactory(
    private val registry: ServicesRegistry,
) : () -> GetUniversalRequestSharedData {
    override fun invoke(): GetUniversalRequestSharedData = AndroidGetUniversalRequestSharedData(
        getSharedDataTimestamps = registry.resolveService(
            ServiceKey("", GetSharedDataTimestamps::class)
        ),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
        getLimitedSessionToken = registry.resolveService(
            ServiceKey("", GetLimitedSessionToken::class)
        ),
        developerConsentRepository = registry.resolveService(ServiceKey("", DeveloperConsentRepository::class)),
    )
}
