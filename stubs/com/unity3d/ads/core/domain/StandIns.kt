// Stand-ins for the ad SDK's com.unity3d.ads.core.domain types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.core.domain

import android.content.Context
import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.configuration.AndroidManifestIntPropertyReader
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.network.core.HttpClient
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Like every class in this file, it keeps its constructor arguments as properties and uses none of
 * them, so unlike the SDK's use case no request goes through the HTTP client.
 */
class AndroidExecuteAdViewerRequest(val ioDispatcher: CoroutineDispatcher, val httpClient: HttpClient) : ExecuteAdViewerRequest
class AndroidGenerateByteStringId : GetByteStringId
class AndroidGetClientInfo(val sessionRepository: SessionRepository, val mediationRepository: MediationRepository, val omidManager: OmidManager, val scarManager: ScarManager) : GetClientInfo
class AndroidGetInitializationCompletedRequest(val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad, val deviceInfoRepository: DeviceInfoRepository) : GetInitializationCompletedRequest
class AndroidGetInitializationRequest(val getInitializationRequestPayload: GetInitializationRequestPayload, val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad) : GetInitializationRequest
class AndroidGetLimitedSessionToken(val deviceInfoRepository: DeviceInfoRepository, val sessionRepository: SessionRepository, val mediationRepository: MediationRepository) : GetLimitedSessionToken
class AndroidGetOpenGLRendererInfo(val sessionRepository: SessionRepository) : GetOpenGLRendererInfo
class AndroidGetSharedDataTimestamps : GetSharedDataTimestamps
class AndroidGetUniversalRequestForPayLoad(val getUniversalRequestSharedData: GetUniversalRequestSharedData) : GetUniversalRequestForPayLoad
class AndroidGetUniversalRequestSharedData(val getSharedDataTimestamps: GetSharedDataTimestamps, val sessionRepository: SessionRepository, val deviceInfoRepository: DeviceInfoRepository, val getLimitedSessionToken: GetLimitedSessionToken, val developerConsentRepository: DeveloperConsentRepository) : GetUniversalRequestSharedData
class AndroidGetWebViewContainerUseCase(val context: Context, val webViewClient: AndroidWebViewClient, val sendWebViewClientErrorDiagnostics: SendWebViewClientErrorDiagnostics, val mainDispatcher: CoroutineDispatcher, val ioDispatcher: CoroutineDispatcher)
class AndroidHandleGatewayAdResponse(val adRepository: AdRepository, val getWebViewContainerUseCase: AndroidGetWebViewContainerUseCase, val getWebViewBridgeUseCase: GetWebViewBridgeUseCase, val deviceInfoRepository: DeviceInfoRepository, val handleInvocationsFromAdViewer: HandleInvocationsFromAdViewer, val campaignRepository: CampaignRepository, val sendDiagnosticEvent: SendDiagnosticEvent, val getOperativeEventApi: GetOperativeEventApi, val getLatestWebViewConfiguration: GetLatestWebViewConfiguration, val scope: AdPlayerScope, val getAdPlayer: GetAdPlayer) : HandleGatewayAdResponse
class AndroidHandleOpenUrl(val context: Context) : HandleOpenUrl
/**
 * Holds eight dependencies and uses none, so no ad is loaded here, unlike the SDK's load use case.
 */
class AndroidLoad(val defaultDispatcher: CoroutineDispatcher, val getAdRequest: GetAdRequest, val getAdPlayerConfigRequest: GetAdPlayerConfigRequest, val getRequestPolicy: GetRequestPolicy, val handleGatewayAdResponse: HandleGatewayAdResponse, val sessionRepository: SessionRepository, val gatewayClient: GatewayClient, val adRepository: AdRepository) : Load
class AndroidRefresh(val defaultDispatcher: CoroutineDispatcher, val getAdDataRefreshRequest: GetAdDataRefreshRequest, val getRequestPolicy: GetRequestPolicy, val gatewayClient: GatewayClient) : Refresh
class AndroidRemoveUrlQuery : RemoveUrlQuery
class AndroidSendDiagnosticEvent(val diagnosticEventRepository: DiagnosticEventRepository, val getDiagnosticEventRequest: GetDiagnosticEventRequest) : SendDiagnosticEvent
class AndroidTestDataInfo(val androidManifestIntPropertyReader: AndroidManifestIntPropertyReader)
/**
 * The interfaces in this file declare no members, unlike the SDK's use cases, which are called to
 * do their work; here they serve only as types.
 */
interface AwaitInitialization
interface CheckForGameIdAndTestModeChanges
class CommonAwaitInitialization(val sessionRepository: SessionRepository) : AwaitInitialization
class CommonCreateFile : CreateFile
class CommonGetAdPlayer(val deviceInfoRepository: DeviceInfoRepository, val sessionRepository: SessionRepository, val executeAdViewerRequest: ExecuteAdViewerRequest, val sendDiagnosticEvent: SendDiagnosticEvent, val adPlayerDispatcher: CoroutineDispatcher, val adPlayerScope: AdPlayerScope, val openMeasurementRepository: OpenMeasurementRepository, val scarManager: ScarManager) : GetAdPlayer
class CommonGetCacheDirectory : GetCacheDirectory
class CommonGetFileExtensionFromUrl(val removeUrlQuery: RemoveUrlQuery) : GetFileExtensionFromUrl
class CommonGetGameId(val sessionRepository: SessionRepository) : GetGameId
class CommonGetWebViewBridgeUseCase(val defaultCoroutineDispatcher: CoroutineDispatcher, val sendDiagnosticEvent: SendDiagnosticEvent) : GetWebViewBridgeUseCase
class CommonInitAwaitingGetHeaderBiddingToken(val getHeaderBiddingToken: GetHeaderBiddingToken, val sendDiagnosticEvent: SendDiagnosticEvent, val getInitializationState: GetInitializationState, val awaitInitialization: AwaitInitialization, val sessionRepository: SessionRepository) : GetAsyncHeaderBiddingToken
class CommonSetGameId(val sessionRepository: SessionRepository) : SetGameId
class CommonShouldAllowInitialization(val alternativeFlowReader: AlternativeFlowReader, val checkForGameIdAndTestModeChanges: CheckForGameIdAndTestModeChanges, val getInitializationState: GetInitializationState, val setInitializationState: SetInitializationState, val validateGameId: ValidateGameId) : ShouldAllowInitialization
class CommonValidateGameId(val getGameId: GetGameId, val setGameId: SetGameId) : ValidateGameId
interface CreateFile
interface ExecuteAdViewerRequest
interface GetAdDataRefreshRequest
interface GetAdPlayer
interface GetAdPlayerConfigRequest
interface GetAdRequest
interface GetAsyncHeaderBiddingToken
interface GetByteStringId
interface GetCacheDirectory
/**
 * A class with no body, like the others, so it fetches nothing from the cache repository, unlike
 * the SDK's.
 */
class GetCachedAsset(val cacheRepository: CacheRepository, val applicationContext: Context)
interface GetClientInfo
interface GetFileExtensionFromUrl
interface GetGameId
interface GetHeaderBiddingToken
interface GetInitializationCompletedRequest
interface GetInitializationRequest
interface GetInitializationRequestPayload
interface GetInitializationState
interface GetLatestWebViewConfiguration
interface GetLimitedSessionToken
interface GetOpenGLRendererInfo
interface GetRequestPolicy
interface GetSharedDataTimestamps
interface GetUniversalRequestForPayLoad
interface GetUniversalRequestSharedData
interface GetWebViewBridgeUseCase
interface HandleGatewayAdResponse
interface HandleGatewayUniversalResponse
class HandleInvocationsFromAdViewer
interface HandleOpenUrl
/**
 * Keeps seven dependencies and calls none; unlike the SDK's class, nothing here awaits
 * initialization or loads an ad.
 */
class LegacyLoadUseCase(val mainDispatcher: CoroutineDispatcher, val load: Load, val sendDiagnosticEvent: SendDiagnosticEvent, val getInitializationState: GetInitializationState, val awaitInitialization: AwaitInitialization, val sessionRepository: SessionRepository, val adRepository: AdRepository)
interface Load
interface Refresh
interface RemoveUrlQuery
interface SendDiagnosticEvent
interface SendWebViewClientErrorDiagnostics
interface SetGameId
interface SetInitializationState
interface ShouldAllowInitialization
interface ValidateGameId
