/*
 * Creates the DeveloperConsentRepository by resolving the DeveloperConsentDataSource from the
 * registry and wrapping it in AndroidDeveloperConsentRepository. If the registry yields an object
 * of another class, the cast throws and no repository is made.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidDeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository

internal class ServiceProviderInitializer69(private val registry: ServicesRegistry) : Function0<DeveloperConsentRepository> {

    override operator fun invoke() : DeveloperConsentRepository {
        return AndroidDeveloperConsentRepository(
            registry.resolveService(ServiceKey("" , DeveloperConsentDataSource::class)) as DeveloperConsentDataSource
        )
    }

}
