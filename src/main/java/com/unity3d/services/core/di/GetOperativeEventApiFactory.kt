/*
 * Builds a GetOperativeEventApi from the registry's OperativeEventRepository and
 * GetOperativeEventRequest, creating a new instance per invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

import k8.a_2

internal class GetOperativeEventApiFactory(private val registry: ServicesRegistry) :
    a_2<GetOperativeEventApi> {
    override fun invoke(): GetOperativeEventApi {
        // GetOperativeEventRequest is itself a registry service, built in this package from four
        // further services. This factory works only once that key resolves to an instance of that
        // type, and the repository lookup runs first.
        return GetOperativeEventApi(
            operativeEventRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = OperativeEventRepository::class
                )
            ) as OperativeEventRepository,
            getOperativeEventRequest = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = GetOperativeEventRequest::class
                )
            ) as GetOperativeEventRequest
        )
    }
}
