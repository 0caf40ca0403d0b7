/*
 * Creates a new BackgroundWorker on each invoke call, giving it the Context held in the registry;
 * a value of any other type makes the cast throw.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.core.domain.work.BackgroundWorker

import k8.a_2

internal class BackgroundWorkerFactory(private val registry: ServicesRegistry) :
    a_2<BackgroundWorker> {
    override fun invoke(): BackgroundWorker {
        return BackgroundWorker(
            context = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = Context::class
                )
            ) as Context
        )
    }
}
