/*
 * Builds an AndroidOmStartSession from the registry's OpenMeasurementRepository and
 * SendDiagnosticEvent, but declares its product as AndroidOmInteraction rather than a
 * start-session type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmInteraction
import com.unity3d.ads.core.domain.om.AndroidOmStartSession

import k8.a_2

/**
 * Because the type argument is AndroidOmInteraction, consumers of this factory see only that type,
 * and AndroidOmStartSession must be a subtype of it for this to compile.
 */
internal class AndroidOmStartSessionFactory(private val registry: ServicesRegistry) :
    a_2<AndroidOmInteraction> {
    override fun invoke(): AndroidOmInteraction {
        return AndroidOmStartSession(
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
