/*
 * Builds a GetDiagnosticEventRequest around the GetSharedDataTimestamps service from the registry,
 * resolving it anew and returning a new instance on every invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

import k8.a_2

internal class GetDiagnosticEventRequestFactory(private val registry: ServicesRegistry) :
    a_2<GetDiagnosticEventRequest> {
    override fun invoke(): GetDiagnosticEventRequest {
        return GetDiagnosticEventRequest(
            getSharedDataTimestamps = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = GetSharedDataTimestamps::class
                )
            ) as GetSharedDataTimestamps
        )
    }
}
