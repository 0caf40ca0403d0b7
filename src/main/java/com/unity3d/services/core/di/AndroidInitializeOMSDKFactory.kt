/*
 * Builds an AndroidInitializeOMSDK on each invoke call by pulling its four collaborators out of
 * the shared ServicesRegistry and passing them by parameter name. Callers see only the
 * InitializeOMSDK type.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidInitializeOMSDK
import com.unity3d.ads.core.domain.om.InitializeOMSDK

import k8.a_2

internal class AndroidInitializeOMSDKFactory(private val registry: ServicesRegistry) :
    a_2<InitializeOMSDK> {
    override fun invoke(): InitializeOMSDK {
        // Named arguments are evaluated in the written order, so Context is looked up first; if
        // any lookup or cast fails, the later lookups never run and no instance is built.
        return AndroidInitializeOMSDK(
            context = registry.resolveService(
                serviceKey = ServiceKey(named = "", clazz = Context::class)
            ) as Context,
            sendDiagnosticEvent = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = SendDiagnosticEvent::class
                )
            ) as SendDiagnosticEvent,
            sessionRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = SessionRepository::class
                )
            ) as SessionRepository,
            openMeasurementRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = OpenMeasurementRepository::class
                )
            ) as OpenMeasurementRepository
        )
    }
}
