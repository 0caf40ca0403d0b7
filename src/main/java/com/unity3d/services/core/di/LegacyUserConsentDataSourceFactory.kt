/*
 * Builds the legacy user consent source from the legacy_privacy_rules rules use case and the
 * PRIVATE JsonStorage, both resolved on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal class LegacyUserConsentDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> LegacyUserConsentDataSource {
    override fun invoke(): LegacyUserConsentDataSource {
        // Unlike the developer consent source, it uses the PRIVATE JsonStorage, not PUBLIC; the
        // key names choose the store.
        return AndroidLegacyUserConsentDataSource(
            registry.resolveService(
                ServiceKey("legacy_privacy_rules", FlattenerRulesUseCase::class)
            ),
            registry.resolveService(
                ServiceKey("PRIVATE", JsonStorage::class)
            ),
        )
    }
}
