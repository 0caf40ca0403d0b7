/*
 * Creates the WebView cache asset loader from the Context and the GetLatestWebViewConfiguration
 * use case, both resolved from the registry on each invoke.
 */
package com.unity3d.services.core.di

import android.content.Context

import com.unity3d.ads.adplayer.CommonGetWebViewCacheAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration

internal class GetWebViewCacheAssetLoaderProvider(private val registry: ServicesRegistry) : () -> GetWebViewCacheAssetLoader {
    /**
     * GetLatestWebViewConfiguration is also a dependency of the gateway ad response handler.
     */
    override fun invoke(): GetWebViewCacheAssetLoader = CommonGetWebViewCacheAssetLoader(
        context = registry.resolveService(ServiceKey("", Context::class)),
        getLatestWebViewConfiguration = registry.resolveService(ServiceKey("", GetLatestWebViewConfiguration::class)),
    )
}
