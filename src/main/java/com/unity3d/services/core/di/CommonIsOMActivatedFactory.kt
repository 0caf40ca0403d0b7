/*
 * Returns a new CommonIsOMActivated, typed as IsOMActivated, on each invoke call, built around the
 * registry's OpenMeasurementRepository, the same key the other OM factories here resolve.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonIsOMActivated
import com.unity3d.ads.core.domain.om.IsOMActivated

import k8.a_2

internal class CommonIsOMActivatedFactory(private val registry: ServicesRegistry) :
    a_2<IsOMActivated> {
    override fun invoke(): IsOMActivated {
        return CommonIsOMActivated(
            openMeasurementRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = OpenMeasurementRepository::class
                )
            ) as OpenMeasurementRepository
        )
    }
}
