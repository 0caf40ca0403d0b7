/*
 * Builds AndroidHandleGatewayAdResponse, the HandleGatewayAdResponse that LoadProvider resolves
 * for AndroidLoad. This places it between the load path and the web view and ad player services.
 * It resolves eleven services, including AndroidGetWebViewContainerUseCase, GetAdPlayer and
 * HandleInvocationsFromAdViewer, which are types that other providers in this package build.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.AndroidHandleGatewayAdResponse
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

internal class HandleGatewayAdResponseProvider(private val registry: ServicesRegistry) : () -> HandleGatewayAdResponse {
    /**
     * The container use case is looked up by its concrete AndroidGetWebViewContainerUseCase class
     * rather than an interface, matching the type AndroidGetWebViewContainerUseCaseProvider
     * returns. The scope argument takes the AdPlayerScope that GetAdPlayerProvider also resolves.
     */
    override fun invoke(): HandleGatewayAdResponse = AndroidHandleGatewayAdResponse(
        adRepository = registry.resolveService(ServiceKey("", AdRepository::class)),
        getWebViewContainerUseCase = registry.resolveService(ServiceKey("", AndroidGetWebViewContainerUseCase::class)),
        getWebViewBridgeUseCase = registry.resolveService(ServiceKey("", GetWebViewBridgeUseCase::class)),
        deviceInfoRepository = registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
        handleInvocationsFromAdViewer = registry.resolveService(ServiceKey("", HandleInvocationsFromAdViewer::class)),
        campaignRepository = registry.resolveService(ServiceKey("", CampaignRepository::class)),
        sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        getOperativeEventApi = registry.resolveService(ServiceKey("", GetOperativeEventApi::class)),
        getLatestWebViewConfiguration = registry.resolveService(ServiceKey("", GetLatestWebViewConfiguration::class)),
        scope = registry.resolveService(ServiceKey("", AdPlayerScope::class)),
        getAdPlayer = registry.resolveService(ServiceKey("", GetAdPlayer::class)),
    )
}
