/*
 * Builds HandleAndroidGetTokenRequest, which FetchSignalsAndSendUseCaseFactory resolves in turn.
 * It combines the universal-request wrapper, the registered GetHbTokenEventRequest, a request
 * policy and the gateway client, all resolved at invoke time.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.scar.GetHbTokenEventRequest
import com.unity3d.ads.core.domain.scar.HandleAndroidGetTokenRequest
import com.unity3d.ads.core.domain.scar.HandleGetTokenRequest
import com.unity3d.ads.gatewayclient.GatewayClient

class HandleGetTokenRequestFactory(
    private val registry: ServicesRegistry,
) : () -> HandleGetTokenRequest {
    override fun invoke(): HandleGetTokenRequest = HandleAndroidGetTokenRequest(
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey("", GetUniversalRequestForPayLoad::class)
            ),
            getHbTokenEventRequest = registry.resolveService(ServiceKey("", GetHbTokenEventRequest::class)),
            getRequestPolicy = registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class)),
            gatewayClient = registry.resolveService(ServiceKey("", GatewayClient::class)),
        )
}
