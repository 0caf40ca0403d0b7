/*
 * Produces an AndroidOmImpressionOccurred, exposed as OmImpressionOccurred, from the registry's
 * OpenMeasurementRepository and SendDiagnosticEvent; the wiring matches the finish-session
 * factory, and only the built class differs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmImpressionOccurred
import com.unity3d.ads.core.domain.om.OmImpressionOccurred

import k8.a_2

internal class AndroidOmImpressionOccurredFactory(private val registry: ServicesRegistry) :
    a_2<OmImpressionOccurred> {
    override fun invoke(): OmImpressionOccurred {
        // Both lookups run again on every invoke call, so each call yields a fresh instance
        // holding whatever the registry returns at that moment.
        return AndroidOmImpressionOccurred(
            openMeasurementRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = OpenMeasurementRepository::class
                )
            ) as OpenMeasurementRepository,
            sendDiagnosticEvent = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = SendDiagnosticEvent::class
                )
            ) as SendDiagnosticEvent
        )
    }
}
