/*
 * Builds the OpenMeasurementRepository from the dispatcher named main_dispatcher and the
 * OmidManager, both resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializer74(private val registry: ServicesRegistry) : Function0<OpenMeasurementRepository> {

    override operator fun invoke(): OpenMeasurementRepository {
        // Among these providers only this one asks for main_dispatcher; the others ask for
        // io_dispatcher or default_dispatcher. The key name alone decides which registered
        // dispatcher is passed in.
        return AndroidOpenMeasurementRepository(
            registry.resolveService(ServiceKey("main_dispatcher" , CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("" , OmidManager::class)) as OmidManager,
        )
    }
}
