/*
 * Creates a LoadScarAd around the registered ScarManager, resolved afresh each time the factory is
 * invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.domain.scar.LoadScarAd

class LoadScarAdFactory(
    private val registry: ServicesRegistry,
) : () -> LoadScarAd {
    override fun invoke(): LoadScarAd = LoadScarAd(registry.resolveService(ServiceKey("", ScarManager::class)))
}
