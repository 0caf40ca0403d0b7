/*
 * Builds an OperativeEventObserver on each invoke call from five registry services, handing each
 * over by parameter name. The value passed as defaultDispatcher is keyed by the name
 * default_dispatcher together with the class i0_2. The other four use the same name as most
 * lookups in this package, so the name string is part of the wiring.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker

import k8.a_2

import u8.i0_2

internal class OperativeEventObserverFactory(private val registry: ServicesRegistry) :
    a_2<OperativeEventObserver> {
    override fun invoke(): OperativeEventObserver {
        // BackgroundWorker is resolved last, after the repository and the data source, so if an
        // earlier lookup fails, no worker is requested from the registry on that call.
        return OperativeEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = GetUniversalRequestForPayLoad::class
                )
            ) as GetUniversalRequestForPayLoad,
            defaultDispatcher = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "default_dispatcher",
                    clazz = i0_2::class
                )
            ) as i0_2,
            eventRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = OperativeEventRepository::class
                )
            ) as OperativeEventRepository,
            universalRequestDataSource = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = UniversalRequestDataSource::class
                )
            ) as UniversalRequestDataSource,
            backgroundWorker = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = BackgroundWorker::class
                )
            ) as BackgroundWorker
        )
    }
}
