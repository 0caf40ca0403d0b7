/*
 * Builds the CampaignRepository, whose only dependency is the GetSharedDataTimestamps service
 * resolved from the registry and cast to that type before it is handed to
 * AndroidCampaignRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidCampaignRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

internal class ServiceProviderInitializer68(private val registry: ServicesRegistry) : Function0<CampaignRepository> {

    override operator fun invoke(): CampaignRepository {
        return AndroidCampaignRepository(
            registry.resolveService(ServiceKey("" , GetSharedDataTimestamps::class)) as GetSharedDataTimestamps,
        )
    }
}
