/*
 * Returns a new CommonGetOmData, typed as GetOmData, on each invoke call; its only dependency is
 * the OpenMeasurementRepository fetched from the registry at that moment.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonGetOmData
import com.unity3d.ads.core.domain.om.GetOmData

import k8.a_2

internal class CommonGetOmDataFactory(private val registry: ServicesRegistry) :
    a_2<GetOmData> {
    override fun invoke(): GetOmData {
        return CommonGetOmData(
            openMeasurementRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = OpenMeasurementRepository::class
                )
            ) as OpenMeasurementRepository
        )
    }
}
