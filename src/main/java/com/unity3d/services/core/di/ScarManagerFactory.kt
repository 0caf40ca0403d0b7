/*
 * Builds AndroidScarManager from the CommonScarEventReceiver, the GMAScarAdapterBridge and the
 * ScarTimeHackFixer, each resolved from the registry. The arguments are positional, so their order
 * must match AndroidScarManager's constructor. All three types have factories in this package.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.AndroidScarManager
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.domain.scar.CommonScarEventReceiver
import com.unity3d.ads.core.domain.scar.ScarTimeHackFixer
import com.unity3d.services.ads.gmascar.GMAScarAdapterBridge

class ScarManagerFactory(
    private val registry: ServicesRegistry,
) : () -> ScarManager {
    override fun invoke(): ScarManager = AndroidScarManager(
        registry.resolveService(ServiceKey("", CommonScarEventReceiver::class)),
        registry.resolveService(ServiceKey("", GMAScarAdapterBridge::class)),
        registry.resolveService(ServiceKey("", ScarTimeHackFixer::class)),
    )
}
