/*
 * Assembles a CommonGetAdPlayer from eight registry services: the device info and session
 * repositories, the ad viewer request executor, the diagnostics sender, a dispatcher, the ad
 * player scope, the open measurement repository and the SCAR manager.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlinx.coroutines.CoroutineDispatcher

internal class GetAdPlayerProvider(private val registry: ServicesRegistry) : () -> GetAdPlayer {
    /**
     * Ad player work gets the dispatcher registered as default_dispatcher, not the main or io ones
     * used by other providers here. HandleGatewayAdResponseProvider resolves the same
     * AdPlayerScope key, so both receive whatever instance the registry returns for it.
     */
    override fun invoke(): GetAdPlayer = CommonGetAdPlayer(
        deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
        executeAdViewerRequest = registry.resolveService(ServiceKey("", ExecuteAdViewerRequest::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        adPlayerDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
        adPlayerScope = registry.resolveService(ServiceKey("", AdPlayerScope::class)),
        openMeasurementRepository = registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)),
        scarManager = registry.resolveService(ServiceKey("", ScarManager::class)),
    )
}
