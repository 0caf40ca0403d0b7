/*
 * Builds the developer consent source from the dev_consent_privacy_rules rules use case and the
 * PUBLIC JsonStorage, both resolved on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class DeveloperConsentDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> DeveloperConsentDataSource {
    override fun invoke(): DeveloperConsentDataSource {
        // The names pick one instance where a type is keyed more than once, as JsonStorage is with
        // PUBLIC and PRIVATE.
        return AndroidDeveloperConsentDataSource(
            registry.resolveService(
                ServiceKey("dev_consent_privacy_rules", FlattenerRulesUseCase::class)
            ),
            registry.resolveService(
                ServiceKey("PUBLIC", JsonStorage::class)
            ),
        )
    }
}
