/*
 * Creates the Refresh use case from the default_dispatcher, the refresh request builder, the
 * request policy named ad_req and the GatewayClient, resolved in that order.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidRefresh
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializer81(private val registry: ServicesRegistry) : Function0<Refresh> {

    override operator fun invoke(): Refresh {
        // GetRequestPolicy is looked up by the ad_req name, so a policy registered under any other
        // name is not passed here. Each cast throws if the registry returns an object of another
        // class.
        return AndroidRefresh(
            registry.resolveService(ServiceKey("default_dispatcher" , CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("" , GetAdDataRefreshRequest::class)) as GetAdDataRefreshRequest,
            registry.resolveService(ServiceKey("ad_req" , GetRequestPolicy::class)) as GetRequestPolicy,
            registry.resolveService(ServiceKey("" , GatewayClient::class)) as GatewayClient,
        )
    }

}
