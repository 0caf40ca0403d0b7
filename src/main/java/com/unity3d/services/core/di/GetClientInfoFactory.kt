/*
 * Builds AndroidGetClientInfo from four registry entries: the session and mediation repositories,
 * and the OMID and SCAR managers. All four are resolved on every call to invoke, so the result
 * uses whatever the registry yields at that moment. A missing entry surfaces as a failure of this
 * call rather than when the factory is constructed.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetClientInfo
import com.unity3d.ads.core.domain.GetClientInfo

class GetClientInfoFactory(
    private val registry: ServicesRegistry,
) : () -> GetClientInfo {
    override fun invoke(): GetClientInfo = AndroidGetClientInfo(
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        mediationRepository = registry.resolveService(ServiceKey("", MediationRepository::class)),
        omidManager = registry.resolveService(ServiceKey("", OmidManager::class)),
        scarManager = registry.resolveService(ServiceKey("", ScarManager::class)),
    )
}
