// Stand-ins for the ad SDK's com.unity3d.ads.core.data.repository types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.core.data.repository

import android.content.Context
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.TcfDataSource
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.domain.GetCacheDirectory
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.utils.CoroutineTimer
import gatewayprotocol.v1.NativeConfigurationOuterClass
import kotlinx.coroutines.CoroutineDispatcher

/**
 * AdRepository and the other interfaces here declare no members, unlike the SDK's, so they serve
 * as types only and nothing can be called on them.
 */
interface AdRepository
class AndroidAdRepository : AdRepository
/**
 * Stores its five arguments and uses none, so unlike the SDK's repository nothing is cached or
 * read from a directory.
 */
class AndroidCacheRepository(val ioDispatcher: CoroutineDispatcher, val getCacheDirectory: GetCacheDirectory, val localCacheDataSource: CacheDataSource, val remoteCacheDataSource: CacheDataSource, val context: Context) : CacheRepository
class AndroidCampaignRepository(val getSharedDataTimestamps: GetSharedDataTimestamps) : CampaignRepository
class AndroidDeveloperConsentRepository(val developerConsentDataSource: DeveloperConsentDataSource) : DeveloperConsentRepository
class AndroidDeviceInfoRepository(val staticDeviceInfoDataSource: StaticDeviceInfoDataSource, val dynamicDeviceInfoDataSource: DynamicDeviceInfoDataSource, val privacyDeviceInfoDataSource: PrivacyDeviceInfoDataSource, val sessionRepository: SessionRepository) : DeviceInfoRepository
class AndroidDiagnosticEventRepository(val coroutineTimer: CoroutineTimer, val getDiagnosticEventRequest: GetDiagnosticEventRequest, val defaultDispatcher: CoroutineDispatcher) : DiagnosticEventRepository
class AndroidLegacyUserConsentRepository(val legacyUserConsentDataSource: LegacyUserConsentDataSource) : LegacyUserConsentRepository
class AndroidMediationRepository(val mediationDataSource: MediationDataSource) : MediationRepository
class AndroidOpenMeasurementRepository(val mainDispatcher: CoroutineDispatcher, val omidManager: OmidManager) : OpenMeasurementRepository
class AndroidSessionRepository(val gatewayCacheDataSource: ByteStringDataSource, val privacyDataSource: ByteStringDataSource, val privacyFsmDataSource: ByteStringDataSource, val nativeConfigurationDataSource: ByteStringDataSource, val defaultNativeConfiguration: NativeConfigurationOuterClass.NativeConfiguration, val ioDispatcher: CoroutineDispatcher, val sendDiagnosticEvent: SendDiagnosticEvent) : SessionRepository
class AndroidTcfRepository(val tcfDataSource: TcfDataSource) : TcfRepository
class AndroidTransactionEventRepository : TransactionEventRepository
interface CacheRepository
interface CampaignRepository
interface DeveloperConsentRepository
interface DeviceInfoRepository
interface DiagnosticEventRepository
interface LegacyUserConsentRepository
interface MediationRepository
interface OpenMeasurementRepository
class OperativeEventRepository
interface SessionRepository
interface TcfRepository
interface TransactionEventRepository
