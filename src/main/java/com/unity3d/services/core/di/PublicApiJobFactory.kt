/*
 * Produces an x1_2 by passing the registry's DiagnosticEventRepository to
 * UnityAdsModule.publicApiJob, so the module method, not this factory, decides how that value is
 * built. Both the module and the registry are fixed at construction.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository

import k8.a_2

import u8.x1_2

internal class PublicApiJobFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry
) : a_2<x1_2> {
    override fun invoke(): x1_2 {
        return module.publicApiJob(
            diagnosticEventRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = DiagnosticEventRepository::class
                )
            ) as DiagnosticEventRepository
        )
    }
}
