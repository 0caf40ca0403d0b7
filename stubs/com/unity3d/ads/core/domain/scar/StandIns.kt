// Stand-ins for the ad SDK's com.unity3d.ads.core.domain.scar types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.core.domain.scar

import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlinx.coroutines.CoroutineScope

/**
 * Each class here has an empty body and keeps only its constructor arguments, unlike the SDK's
 * classes, which carry the members that do their work.
 */
class AndroidFetchSignalsAndSendUseCase(val scarScope: CoroutineScope, val sessionRepository: SessionRepository, val scarManager: ScarManager, val handleGetTokenRequest: HandleGetTokenRequest, val sendDiagnosticEvent: SendDiagnosticEvent) : FetchSignalsAndSendUseCase
class CommonScarEventReceiver(val scarScope: CoroutineScope)
interface FetchSignalsAndSendUseCase
class GetAndroidTokenEventRequest : GetHbTokenEventRequest
interface GetHbTokenEventRequest
class HandleAndroidGetTokenRequest(val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad, val getHbTokenEventRequest: GetHbTokenEventRequest, val getRequestPolicy: GetRequestPolicy, val gatewayClient: GatewayClient) : HandleGetTokenRequest
interface HandleGetTokenRequest
class LoadScarAd(val scarManager: ScarManager)
class ScarTimeHackFixer(val sendDiagnosticEvent: SendDiagnosticEvent)
