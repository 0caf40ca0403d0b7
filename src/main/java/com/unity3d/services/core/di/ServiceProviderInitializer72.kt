/*
 * Builds the LegacyUserConsentRepository by resolving the LegacyUserConsentDataSource from the
 * registry and passing it as the sole constructor argument of AndroidLegacyUserConsentRepository.
 * An entry of the wrong class makes the cast throw.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository

internal class ServiceProviderInitializer72(private val registry: ServicesRegistry) : Function0<LegacyUserConsentRepository> {

    override operator fun invoke() : LegacyUserConsentRepository {
        return AndroidLegacyUserConsentRepository(
            registry.resolveService(ServiceKey("" , LegacyUserConsentDataSource::class)) as LegacyUserConsentDataSource
        )
    }

}
