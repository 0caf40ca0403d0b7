/*
 * Assembles an AndroidWebViewClient from three registry services: the web view cache asset loader,
 * the cached asset lookup and the latest web view configuration use case.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.domain.GetCachedAsset
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

internal class AndroidWebViewClientFactory(
    private val registry: ServicesRegistry
) : () -> AndroidWebViewClient {
    /**
     * The arguments follow the constructor's parameter order; each invoke resolves them again and
     * builds a new client.
     */
    override fun invoke(): AndroidWebViewClient = AndroidWebViewClient(
        registry.resolveService(ServiceKey("", GetWebViewCacheAssetLoader::class)),
        registry.resolveService(ServiceKey("", GetCachedAsset::class)),
        registry.resolveService(ServiceKey("", GetLatestWebViewConfiguration::class))
    )
}
