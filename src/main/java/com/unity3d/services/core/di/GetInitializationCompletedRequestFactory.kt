/*
 * Builds AndroidGetInitializationCompletedRequest from the registered
 * GetUniversalRequestForPayLoad and DeviceInfoRepository, both resolved when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.AndroidGetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

class GetInitializationCompletedRequestFactory(
    private val registry: ServicesRegistry,
) : () -> GetInitializationCompletedRequest {
    override fun invoke(): GetInitializationCompletedRequest = AndroidGetInitializationCompletedRequest(
        getUniversalRequestForPayLoad = registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)),
        deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
    )
}
