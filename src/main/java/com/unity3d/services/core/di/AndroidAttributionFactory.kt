/*
 * Builds AndroidAttribution from three registry services: a Context, the SDK dispatchers and the
 * session repository. The lookups happen on each invoke, so these services must be registered
 * before the factory is called.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.services.core.domain.ISDKDispatchers

internal class AndroidAttributionFactory(
    private val registry: ServicesRegistry
) : () -> AndroidAttribution {
    override fun invoke(): AndroidAttribution = AndroidAttribution(
        registry.resolveService(ServiceKey("", Context::class)),
        registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
        registry.resolveService(ServiceKey("", SessionRepository::class)),
    )
}
