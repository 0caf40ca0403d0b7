/*
 * Supplies AwaitInitialization as a CommonAwaitInitialization backed by the SessionRepository
 * resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonAwaitInitialization

internal class AwaitInitializationProvider(private val registry: ServicesRegistry) : () -> AwaitInitialization {
    /**
     * The declared return type is the AwaitInitialization interface, so callers do not see the
     * Common implementation.
     */
    override fun invoke(): AwaitInitialization = CommonAwaitInitialization(
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class))
    )
}
