/*
 * Builds a DiagnosticEventRequestWorkModifier from the registry's SessionRepository and
 * LifecycleDataSource, a new instance per invoke call. The type argument is the concrete class
 * itself, so no interface stands between it and its users.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.work.DiagnosticEventRequestWorkModifier

import k8.a_2

internal class DiagnosticEventRequestWorkModifierFactory(private val registry: ServicesRegistry) :
    a_2<DiagnosticEventRequestWorkModifier> {
    override fun invoke(): DiagnosticEventRequestWorkModifier {
        // SessionRepository is resolved before LifecycleDataSource because named arguments are
        // evaluated in source order.
        return DiagnosticEventRequestWorkModifier(
            sessionRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = SessionRepository::class
                )
            ) as SessionRepository,
            lifecycleDataSource = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = LifecycleDataSource::class
                )
            ) as LifecycleDataSource
        )
    }
}
