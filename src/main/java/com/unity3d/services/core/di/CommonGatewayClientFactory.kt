/*
 * Assembles a CommonGatewayClient and returns it as GatewayClient, resolving HttpClient,
 * HandleGatewayUniversalResponse, SendDiagnosticEvent and SessionRepository from the registry on
 * each invoke call. The event sender and transaction observer factories ask the registry for
 * GatewayClient, so the client they receive depends on what is registered under that key.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.gatewayclient.CommonGatewayClient
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.network.core.HttpClient

import k8.a_2

internal class CommonGatewayClientFactory(private val registry: ServicesRegistry) :
    a_2<GatewayClient> {
    override fun invoke(): GatewayClient {
        // The four lookups run in the order written and each result is cast to its parameter type,
        // so one failure stops the build before later dependencies are touched.
        return CommonGatewayClient(
            httpClient = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = HttpClient::class
                )
            ) as HttpClient,
            handleGatewayUniversalResponse = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = HandleGatewayUniversalResponse::class
                )
            ) as HandleGatewayUniversalResponse,
            sendDiagnosticEvent = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = SendDiagnosticEvent::class
                )
            ) as SendDiagnosticEvent,
            sessionRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = SessionRepository::class
                )
            ) as SessionRepository
        )
    }
}
