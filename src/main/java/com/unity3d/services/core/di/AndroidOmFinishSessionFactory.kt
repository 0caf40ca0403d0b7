/*
 * Produces an AndroidOmFinishSession, exposed as OmFinishSession, by resolving its
 * OpenMeasurementRepository and SendDiagnosticEvent from the registry each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmFinishSession
import com.unity3d.ads.core.domain.om.OmFinishSession

import k8.a_2

/**
 * Keeps the registry it was given and reads from it only inside invoke, so these services need not
 * be in the registry yet when the factory is created.
 */
internal class AndroidOmFinishSessionFactory(private val registry: ServicesRegistry) :
    a_2<OmFinishSession> {
    override fun invoke(): OmFinishSession {
        return AndroidOmFinishSession(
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
