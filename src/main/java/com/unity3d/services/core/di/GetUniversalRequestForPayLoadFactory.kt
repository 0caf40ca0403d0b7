/*
 * Builds AndroidGetUniversalRequestForPayLoad on top of the registered
 * GetUniversalRequestSharedData, its single dependency, resolved at invoke time. The
 * initialization, initialization-completed and token-request factories here all resolve this
 * product type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData

class GetUniversalRequestForPayLoadFactory(
    private val registry: ServicesRegistry,
) : () -> GetUniversalRequestForPayLoad {
    override fun invoke(): GetUniversalRequestForPayLoad = AndroidGetUniversalRequestForPayLoad(
            getUniversalRequestSharedData = registry.resolveService(
                ServiceKey("", GetUniversalRequestSharedData::class)
            )
        )
}
