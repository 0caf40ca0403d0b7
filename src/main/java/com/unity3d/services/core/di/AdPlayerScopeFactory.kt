/*
 * Builds an AdPlayerScope on demand, resolving the coroutine dispatcher registered under the name
 * default_dispatcher from the services registry each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import kotlinx.coroutines.CoroutineDispatcher

internal class AdPlayerScopeFactory(
    private val registry: ServicesRegistry
) : () -> AdPlayerScope {
    override fun invoke(): AdPlayerScope = AdPlayerScope(
        registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class))
    )
}
