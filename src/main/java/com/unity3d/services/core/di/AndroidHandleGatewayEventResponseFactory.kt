/*
 * Supplies a new AndroidHandleGatewayEventResponse, typed as HandleGatewayEventResponse, each time
 * invoke runs; with no dependencies to resolve, it is a singleton object.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.AndroidHandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse

import k8.a_2

internal object AndroidHandleGatewayEventResponseFactory :
    a_2<HandleGatewayEventResponse> {
    override fun invoke(): HandleGatewayEventResponse {
        return AndroidHandleGatewayEventResponse()
    }
}
