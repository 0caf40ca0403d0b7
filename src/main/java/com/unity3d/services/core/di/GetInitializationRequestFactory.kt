/*
 * Creates an AndroidGetInitializationRequest by pairing the registered payload builder with the
 * universal-request wrapper.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

class GetInitializationRequestFactory(
    private val registry: ServicesRegistry,
) : () -> GetInitializationRequest {
    /**
     * Both dependencies are resolved per invocation. Because the constructor only stores the
     * registry, a missing entry surfaces here rather than when the factory is created.
     */
    override fun invoke(): GetInitializationRequest = AndroidGetInitializationRequest(
            getInitializationRequestPayload = registry.resolveService(
                ServiceKey("", GetInitializationRequestPayload::class)
            ),
            getUniversalRequestForPayLoad = registry.resolveService(
                ServiceKey("", GetUniversalRequestForPayLoad::class)
            ),
        )
}
