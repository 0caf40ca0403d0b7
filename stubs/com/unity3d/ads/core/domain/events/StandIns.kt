// Stand-ins for the ad SDK's com.unity3d.ads.core.domain.events types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.core.domain.events

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.work.BackgroundWorker
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Each type here has an empty body and keeps only its constructor arguments, unlike the SDK's
 * event classes, which carry the members that do their work. Nothing built from these stubs sends,
 * observes, validates or handles gateway events.
 */
class AndroidHandleGatewayEventResponse : HandleGatewayEventResponse
class CommonUniversalRequestTtlValidator : UniversalRequestTtlValidator
class GetDiagnosticEventBatchRequest
class GetDiagnosticEventRequest(val getSharedDataTimestamps: GetSharedDataTimestamps)
class GetOperativeEventApi(val operativeEventRepository: OperativeEventRepository, val getOperativeEventRequest: GetOperativeEventRequest)
class GetOperativeEventRequest(val getByteStringId: GetByteStringId, val deviceInfoRepository: DeviceInfoRepository, val sessionRepository: SessionRepository, val campaignRepository: CampaignRepository)
interface GetTransactionData
interface GetTransactionRequest
interface HandleGatewayEventResponse
class OperativeEventObserver(val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad, val defaultDispatcher: CoroutineDispatcher, val eventRepository: OperativeEventRepository, val universalRequestDataSource: UniversalRequestDataSource, val backgroundWorker: BackgroundWorker)
class TransactionEventObserver(val getUniversalRequestForPayLoad: GetUniversalRequestForPayLoad, val defaultDispatcher: CoroutineDispatcher, val eventRepository: TransactionEventRepository, val gatewayClient: GatewayClient, val getIapTransactionRequestPolicy: GetRequestPolicy, val transactionDataSource: ByteStringDataSource)
class UniversalRequestEventSender(val gatewayClient: GatewayClient, val handleGatewayEventResponse: HandleGatewayEventResponse, val universalRequestTtlValidator: UniversalRequestTtlValidator)
interface UniversalRequestTtlValidator
