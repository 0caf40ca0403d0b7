/*
 * Builds a UniversalRequestEventSender on each invoke call from the registry's GatewayClient,
 * HandleGatewayEventResponse and UniversalRequestTtlValidator. The last two match the result types
 * of AndroidHandleGatewayEventResponseFactory and CommonUniversalRequestTtlValidatorFactory in
 * this package.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.core.domain.events.UniversalRequestTtlValidator
import com.unity3d.ads.gatewayclient.GatewayClient

import k8.a_2

internal class UniversalRequestEventSenderFactory(private val registry: ServicesRegistry) :
    a_2<UniversalRequestEventSender> {
    override fun invoke(): UniversalRequestEventSender {
        // The sender receives only interface types, so replacing the client, handler or validator
        // in the registry needs no change here. The casts still throw if an entry has another
        // type.
        return UniversalRequestEventSender(
            gatewayClient = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = GatewayClient::class
                )
            ) as GatewayClient,
            handleGatewayEventResponse = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = HandleGatewayEventResponse::class
                )
            ) as HandleGatewayEventResponse,
            universalRequestTtlValidator = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = UniversalRequestTtlValidator::class
                )
            ) as UniversalRequestTtlValidator
        )
    }
}
