/*
 * Creates the MediationRepository by wrapping the registry's MediationDataSource in
 * AndroidMediationRepository. The cast throws if the entry has another class.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.data.repository.MediationRepository

internal class ServiceProviderInitializer73(private val registry: ServicesRegistry) : Function0<MediationRepository> {

    override operator fun invoke() : MediationRepository {
        return AndroidMediationRepository(
            registry.resolveService(ServiceKey("" , MediationDataSource::class)) as MediationDataSource
        )
    }

}
