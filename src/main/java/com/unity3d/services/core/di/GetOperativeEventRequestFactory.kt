/*
 * Assembles a GetOperativeEventRequest from four registry services, GetByteStringId,
 * DeviceInfoRepository, SessionRepository and CampaignRepository, and creates a new instance on
 * each invoke call. Its result type is the concrete class, the same type
 * GetOperativeEventApiFactory asks the registry for.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import k8.a_2

internal class GetOperativeEventRequestFactory(private val registry: ServicesRegistry) :
    a_2<GetOperativeEventRequest> {
    override fun invoke(): GetOperativeEventRequest {
        // Lookups run top to bottom, and each cast throws if the registry hands back a value of
        // another type. The constructor is reached only after all four lookups succeed.
        return GetOperativeEventRequest(
            getByteStringId = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = GetByteStringId::class
                )
            ) as GetByteStringId,
            deviceInfoRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = DeviceInfoRepository::class
                )
            ) as DeviceInfoRepository,
            sessionRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = SessionRepository::class
                )
            ) as SessionRepository,
            campaignRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = CampaignRepository::class
                )
            ) as CampaignRepository
        )
    }
}
