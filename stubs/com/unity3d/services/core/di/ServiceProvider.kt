// The host's part of the ad SDK's DI (working): registers the factories, and a plain stand-in under each key no factory produces.
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.configuration.AndroidManifestIntPropertyReader
import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource
import com.unity3d.ads.core.data.datasource.TcfDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.data.repository.TcfRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.AndroidTestDataInfo
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CheckForGameIdAndTestModeChanges
import com.unity3d.ads.core.domain.CreateFile
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetCacheDirectory
import com.unity3d.ads.core.domain.GetCachedAsset
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetFileExtensionFromUrl
import com.unity3d.ads.core.domain.GetGameId
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationRequestPayload
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import com.unity3d.ads.core.domain.HandleOpenUrl
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.core.domain.RemoveUrlQuery
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SetGameId
import com.unity3d.ads.core.domain.SetInitializationState
import com.unity3d.ads.core.domain.ShouldAllowInitialization
import com.unity3d.ads.core.domain.ValidateGameId
import com.unity3d.ads.core.domain.attribution.AndroidAttribution
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.core.domain.events.UniversalRequestTtlValidator
import com.unity3d.ads.core.domain.om.AndroidOmInteraction
import com.unity3d.ads.core.domain.om.GetOmData
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.core.domain.om.IsOMActivated
import com.unity3d.ads.core.domain.om.OmFinishSession
import com.unity3d.ads.core.domain.om.OmImpressionOccurred
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.ads.core.domain.scar.CommonScarEventReceiver
import com.unity3d.ads.core.domain.scar.FetchSignalsAndSendUseCase
import com.unity3d.ads.core.domain.scar.GetHbTokenEventRequest
import com.unity3d.ads.core.domain.scar.HandleGetTokenRequest
import com.unity3d.ads.core.domain.scar.LoadScarAd
import com.unity3d.ads.core.domain.scar.ScarTimeHackFixer
import com.unity3d.ads.core.domain.work.BackgroundWorker
import com.unity3d.ads.core.domain.work.DiagnosticEventRequestWorkModifier
import com.unity3d.ads.core.utils.CoroutineTimer
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.ads.gmascar.GMAScarAdapterBridge
import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.configuration.ConfigurationReader
import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.domain.task.InitializeSDK
import com.unity3d.services.core.domain.task.InitializeStateComplete
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.domain.task.InitializeStateReset
import com.unity3d.services.core.misc.JsonStorage
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.StoreEventListenerFactory
import com.unity3d.services.store.core.StoreExceptionHandler
import gatewayprotocol.v1.NativeConfigurationOuterClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object ServiceProvider {
    /**
     * Registers each factory under the key its product is resolved by. Scopes, dispatchers, stores, data sources,
     * repositories, managers and other shared services are singles; use cases and initialization tasks are factories.
     */
    fun initialize(registry: ServicesRegistry) {
        val module = UnityAdsModule()
        registry.single(ServiceKey("", AdPlayerScope::class), AdPlayerScopeFactory(registry))
        registry.single(ServiceKey("", AnalyticsDataSource::class), AnalyticsDataSourceFactory)
        registry.single(ServiceKey("", AndroidAttribution::class), AndroidAttributionFactory(registry))
        registry.factory(ServiceKey("", AndroidGetWebViewContainerUseCase::class), AndroidGetWebViewContainerUseCaseProvider(registry))
        registry.factory(ServiceKey("", HandleGatewayEventResponse::class), AndroidHandleGatewayEventResponseFactory)
        registry.factory(ServiceKey("", InitializeOMSDK::class), AndroidInitializeOMSDKFactory(registry))
        registry.single(ServiceKey("native_configuration.pb", ByteStringDataSource::class), AndroidLegacyConfigStoreDataSourceFactory(registry))
        registry.single(ServiceKey("", AndroidManifestIntPropertyReader::class), AndroidManifestIntPropertyReaderFactory(registry))
        registry.factory(ServiceKey("", OmFinishSession::class), AndroidOmFinishSessionFactory(registry))
        registry.factory(ServiceKey("", OmImpressionOccurred::class), AndroidOmImpressionOccurredFactory(registry))
        registry.factory(ServiceKey("", AndroidOmInteraction::class), AndroidOmStartSessionFactory(registry))
        registry.single(ServiceKey("", AndroidTestDataInfo::class), AndroidTestDataInfoFactory(registry))
        registry.single(ServiceKey("", AndroidWebViewClient::class), AndroidWebViewClientFactory(registry))
        registry.single(ServiceKey("", Context::class), ApplicationContextFactory)
        registry.factory(ServiceKey("", AwaitInitialization::class), AwaitInitializationProvider(registry))
        registry.single(ServiceKey("", BackgroundWorker::class), BackgroundWorkerFactory(registry))
        registry.single(ServiceKey("privacy.pb", ByteStringDataSource::class), ByteStringDataSourceFactory(module, registry))
        registry.single(ServiceKey("privacy_fsm.pb", ByteStringDataSource::class), ByteStringDataSourceProvider(module, registry))
        registry.single(ServiceKey("local", CacheDataSource::class), CacheDataSourceFactory(registry))
        registry.single(ServiceKey("", GatewayClient::class), CommonGatewayClientFactory(registry))
        registry.factory(ServiceKey("", GetOmData::class), CommonGetOmDataFactory(registry))
        registry.factory(ServiceKey("", IsOMActivated::class), CommonIsOMActivatedFactory(registry))
        registry.single(ServiceKey("", CommonScarEventReceiver::class), CommonScarEventReceiverFactory(registry))
        registry.single(ServiceKey("", UniversalRequestTtlValidator::class), CommonUniversalRequestTtlValidatorFactory)
        registry.factory(ServiceKey("", ConfigFileFromLocalStorage::class), ConfigFileFromLocalStorageFactory(registry))
        registry.single(ServiceKey("", ConfigurationReader::class), ConfigurationReaderFactory)
        registry.single(ServiceKey("", CoroutineTimer::class), CoroutineTimerProvider(registry))
        registry.factory(ServiceKey("", CreateFile::class), CreateFileFactory)
        registry.single(ServiceKey("", DeveloperConsentDataSource::class), DeveloperConsentDataSourceFactory(registry))
        registry.factory(ServiceKey("dev_consent_privacy_rules", FlattenerRulesUseCase::class), DeveloperConsentFlattenerRulesUseCaseFactory)
        registry.single(ServiceKey("", DiagnosticEventRequestWorkModifier::class), DiagnosticEventRequestWorkModifierFactory(registry))
        registry.single(ServiceKey("", DynamicDeviceInfoDataSource::class), DynamicDeviceInfoDataSourceFactory(registry))
        registry.single(ServiceKey("", DataMigration::class), FetchGLInfoDataMigrationFactory(registry))
        registry.factory(ServiceKey("", FetchSignalsAndSendUseCase::class), FetchSignalsAndSendUseCaseFactory(registry))
        registry.single(ServiceKey("", GMAScarAdapterBridge::class), GMAScarAdapterBridgeFactory(registry))
        registry.single(ServiceKey("", GameServerIdReader::class), GameServerIdReaderFactory(registry))
        registry.single(ServiceKey("", StoreExceptionHandler::class), GatewayStoreExceptionHandlerFactory)
        registry.factory(ServiceKey("", GetAdPlayer::class), GetAdPlayerProvider(registry))
        registry.factory(ServiceKey("", GetAsyncHeaderBiddingToken::class), GetAsyncHeaderBiddingTokenProvider(registry))
        registry.factory(ServiceKey("", GetCachedAsset::class), GetCachedAssetFactory(registry))
        registry.factory(ServiceKey("", GetClientInfo::class), GetClientInfoFactory(registry))
        registry.factory(ServiceKey("", GetDiagnosticEventBatchRequest::class), GetDiagnosticEventBatchRequestFactory)
        registry.factory(ServiceKey("", GetDiagnosticEventRequest::class), GetDiagnosticEventRequestFactory(registry))
        registry.factory(ServiceKey("", GetFileExtensionFromUrl::class), GetFileExtensionFromUrlFactory(registry))
        registry.factory(ServiceKey("", GetGameId::class), GetGameIdProvider(registry))
        registry.factory(ServiceKey("", GetHbTokenEventRequest::class), GetHbTokenEventRequestFactory)
        registry.factory(ServiceKey("", GetInitializationCompletedRequest::class), GetInitializationCompletedRequestFactory(registry))
        registry.factory(ServiceKey("", GetInitializationRequest::class), GetInitializationRequestFactory(registry))
        registry.factory(ServiceKey("", GetLimitedSessionToken::class), GetLimitedSessionTokenFactory(registry))
        registry.factory(ServiceKey("", GetOpenGLRendererInfo::class), GetOpenGLRendererInfoFactory(registry))
        registry.factory(ServiceKey("", GetOperativeEventApi::class), GetOperativeEventApiFactory(registry))
        registry.factory(ServiceKey("", GetOperativeEventRequest::class), GetOperativeEventRequestFactory(registry))
        registry.factory(ServiceKey("", GetSharedDataTimestamps::class), GetSharedDataTimestampsFactory)
        registry.factory(ServiceKey("", GetUniversalRequestForPayLoad::class), GetUniversalRequestForPayLoadFactory(registry))
        registry.factory(ServiceKey("", GetUniversalRequestSharedData::class), GetUniversalRequestSharedDataFactory(registry))
        registry.factory(ServiceKey("", GetWebViewBridgeUseCase::class), GetWebViewBridgeUseCaseFactory(registry))
        registry.factory(ServiceKey("", GetWebViewCacheAssetLoader::class), GetWebViewCacheAssetLoaderProvider(registry))
        registry.factory(ServiceKey("", HandleGatewayAdResponse::class), HandleGatewayAdResponseProvider(registry))
        registry.factory(ServiceKey("", HandleGetTokenRequest::class), HandleGetTokenRequestFactory(registry))
        registry.factory(ServiceKey("", HandleInvocationsFromAdViewer::class), HandleInvocationsFromAdViewerProvider)
        registry.single(ServiceKey("", TokenStorage::class), InMemoryTokenStorageFactory)
        registry.factory(ServiceKey("", InitializeSDK::class), InitializeSDKFactory(registry))
        registry.factory(ServiceKey("", InitializeStateComplete::class), InitializeStateCompleteFactory(registry))
        registry.factory(ServiceKey("", InitializeStateConfig::class), InitializeStateConfigFactory(registry))
        registry.factory(ServiceKey("", InitializeStateConfigWithLoader::class), InitializeStateConfigWithLoaderFactory(registry))
        registry.factory(ServiceKey("", InitializeStateCreate::class), InitializeStateCreateFactory(registry))
        registry.factory(ServiceKey("", InitializeStateError::class), InitializeStateErrorFactory(registry))
        registry.factory(ServiceKey("", InitializeStateLoadCache::class), InitializeStateLoadCacheFactory(registry))
        registry.factory(ServiceKey("", InitializeStateLoadWeb::class), InitializeStateLoadWebFactory(registry))
        registry.factory(ServiceKey("", InitializeStateNetworkError::class), InitializeStateNetworkErrorProvider(registry))
        registry.factory(ServiceKey("", InitializeStateReset::class), InitializeStateResetFactory(registry))
        registry.factory(ServiceKey("", LegacyLoadUseCase::class), LegacyLoadUseCaseProvider(registry))
        registry.single(ServiceKey("", LegacyUserConsentDataSource::class), LegacyUserConsentDataSourceFactory(registry))
        registry.factory(ServiceKey("legacy_privacy_rules", FlattenerRulesUseCase::class), LegacyUserConsentFlattenerRulesUseCaseFactory)
        registry.single(ServiceKey("", LifecycleDataSource::class), LifecycleDataSourceFactory)
        registry.factory(ServiceKey("", Load::class), LoadProvider(registry))
        registry.factory(ServiceKey("", LoadScarAd::class), LoadScarAdFactory(registry))
        registry.single(ServiceKey("", MediationDataSource::class), MediationDataSourceFactory(registry))
        registry.single(ServiceKey("", OmidManager::class), OmidManagerFactory)
        registry.single(ServiceKey("", OperativeEventObserver::class), OperativeEventObserverFactory(registry))
        registry.single(ServiceKey("privacy.pb", DataStore::class), PrivacyDataStoreFactory(module, registry))
        registry.single(ServiceKey("", PrivacyDeviceInfoDataSource::class), PrivacyDeviceInfoDataSourceFactory(registry))
        registry.single(ServiceKey("privacy_fsm.pb", DataStore::class), PrivacyFsmDataStoreProvider(module, registry))
        registry.single(ServiceKey("public_job", Job::class), PublicApiJobFactory(module, registry))
        registry.single(ServiceKey("remote", CacheDataSource::class), RemoteCacheDataSourceFactory(registry))
        registry.factory(ServiceKey("", RemoveUrlQuery::class), RemoveUrlQueryFactory)
        registry.single(ServiceKey("sdk", CoroutineExceptionHandler::class), SDKErrorHandlerFactory(registry))
        registry.single(ServiceKey("", SDKPropertiesManager::class), SDKPropertiesManagerFactory)
        registry.single(ServiceKey("", ScarManager::class), ScarManagerFactory(registry))
        registry.single(ServiceKey("", ScarTimeHackFixer::class), ScarTimeHackFixerFactory(registry))
        registry.single(ServiceKey("", ISDKDispatchers::class), SdkDispatchersFactory(module))
        registry.single(ServiceKey("", SDKMetricsSender::class), SdkMetricsSenderFactory(module))
        registry.single(ServiceKey("", TransactionEventManager::class), ServiceProviderInitializer64(registry))
        registry.single(ServiceKey("", AdRepository::class), ServiceProviderInitializer65)
        registry.single(ServiceKey("", CacheRepository::class), ServiceProviderInitializer66(registry))
        registry.factory(ServiceKey("", GetCacheDirectory::class), ServiceProviderInitializer67)
        registry.single(ServiceKey("", CampaignRepository::class), ServiceProviderInitializer68(registry))
        registry.single(ServiceKey("", DeveloperConsentRepository::class), ServiceProviderInitializer69(registry))
        registry.single(ServiceKey("init_scope", CoroutineScope::class), ServiceProviderInitializer7(module, registry))
        registry.single(ServiceKey("", DeviceInfoRepository::class), ServiceProviderInitializer70(registry))
        registry.single(ServiceKey("", DiagnosticEventRepository::class), ServiceProviderInitializer71(registry))
        registry.single(ServiceKey("", LegacyUserConsentRepository::class), ServiceProviderInitializer72(registry))
        registry.single(ServiceKey("", MediationRepository::class), ServiceProviderInitializer73(registry))
        registry.single(ServiceKey("", OpenMeasurementRepository::class), ServiceProviderInitializer74(registry))
        registry.single(ServiceKey("", SessionRepository::class), ServiceProviderInitializer75(registry))
        registry.single(ServiceKey("", TransactionEventRepository::class), ServiceProviderInitializer76)
        registry.single(ServiceKey("", OperativeEventRepository::class), ServiceProviderInitializer77)
        registry.factory(ServiceKey("", ExecuteAdViewerRequest::class), ServiceProviderInitializer78(registry))
        registry.factory(ServiceKey("", GetByteStringId::class), ServiceProviderInitializer79)
        registry.single(ServiceKey("load_scope", CoroutineScope::class), ServiceProviderInitializer8(module, registry))
        registry.factory(ServiceKey("", HandleOpenUrl::class), ServiceProviderInitializer80(registry))
        registry.factory(ServiceKey("", Refresh::class), ServiceProviderInitializer81(registry))
        registry.factory(ServiceKey("", SendDiagnosticEvent::class), ServiceProviderInitializer82(registry))
        registry.factory(ServiceKey("", SetGameId::class), SetGameIdProvider(registry))
        registry.factory(ServiceKey("", ShouldAllowInitialization::class), ShouldAllowInitializationProvider(registry))
        registry.single(ServiceKey("", StaticDeviceInfoDataSource::class), StaticDeviceInfoDataSourceFactory(registry))
        registry.single(ServiceKey("", StorageManager::class), StorageManagerFactory)
        registry.single(ServiceKey("", StoreDataSource::class), StoreDataSourceFactory(registry))
        registry.single(ServiceKey("", StoreEventListenerFactory::class), StoreEventListenerFactoryProvider(registry))
        registry.single(ServiceKey("", StoreMonitor::class), StoreMonitorFactory(registry))
        registry.single(ServiceKey("", StoreWebViewEventSender::class), StoreWebViewEventSenderFactory(registry))
        registry.single(ServiceKey("", TcfRepository::class), TcfRepositoryFactory(registry))
        registry.single(ServiceKey("scar_scope", CoroutineScope::class), TokenCoroutineScopeFactory(module, registry))
        registry.single(ServiceKey("transaction_scope", CoroutineScope::class), TransactionCoroutineScopeFactory(module, registry))
        registry.single(ServiceKey("", TransactionEventObserver::class), TransactionEventObserverFactory(registry))
        registry.single(ServiceKey("", UniversalRequestDataSource::class), UniversalRequestDataSourceFactory(registry))
        registry.single(ServiceKey("", UniversalRequestEventSender::class), UniversalRequestEventSenderFactory(registry))
        registry.factory(ServiceKey("", ValidateGameId::class), ValidateGameIdProvider(registry))
        registry.single(ServiceKey("", VolumeChange::class), VolumeChangeContentObserverFactory)
        registry.single(ServiceKey("", IEventSender::class), WebViewEventSenderProvider)
        registry.single(ServiceKey("", WebviewConfigurationDataSource::class), WebviewConfigurationDataSourceFactory(registry))

        // Keys that no factory produces: the SDK's dispatchers by name, file-backed stores and plain stand-ins.
        registry.single(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) { dispatchers(registry).default }
        registry.single(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) { dispatchers(registry).io }
        registry.single(ServiceKey("main_dispatcher", CoroutineDispatcher::class)) { dispatchers(registry).main }
        for (name in listOf("universal_request.pb", "webview_config.pb")) {
            registry.single(ServiceKey(name, DataStore::class)) {
                module.dataStore(registry.resolveService(ServiceKey("", Context::class)), dispatchers(registry).io, name)
            }
        }
        for (name in listOf("gateway_cache.pb", "glinfo.pb", "iap_transaction.pb")) {
            // Each of these three names gets an anonymous object with an empty body. The SDK
            // instead registers a byte-string data source that reads and writes a store of that
            // name, so nothing is stored under these keys here.
            registry.single(ServiceKey(name, ByteStringDataSource::class)) { object : ByteStringDataSource {} }
        }
        // Both storage keys resolve to objects with no members. The SDK's JsonStorage holds nested
        // key-value data, so nothing set through these objects can be read back.
        registry.single(ServiceKey("PUBLIC", JsonStorage::class)) { object : JsonStorage {} }
        registry.single(ServiceKey("PRIVATE", JsonStorage::class)) { object : JsonStorage {} }
        // Both request-policy keys get empty objects. In the SDK each key yields a policy with its
        // own request settings, so neither carries any settings here.
        registry.single(ServiceKey("ad_req", GetRequestPolicy::class)) { object : GetRequestPolicy {} }
        registry.single(ServiceKey("other_req", GetRequestPolicy::class)) { object : GetRequestPolicy {} }
        // A plain constructor builds this value, which gives a message with no configured fields.
        // A generated protobuf-lite message has no public constructor, and its empty value comes
        // from getDefaultInstance(), so this line depends on the stubbed class.
        registry.single(ServiceKey("", NativeConfigurationOuterClass.NativeConfiguration::class)) {
            NativeConfigurationOuterClass.NativeConfiguration()
        }
        // Every remaining key, down to TcfDataSource, gets an anonymous object with an empty body.
        // The SDK registers working implementations under these keys, so any service that resolves
        // one of them gets an object that does none of that work.
        registry.single(ServiceKey("", AlternativeFlowReader::class)) { object : AlternativeFlowReader {} }
        registry.single(ServiceKey("", CheckForGameIdAndTestModeChanges::class)) { object : CheckForGameIdAndTestModeChanges {} }
        registry.single(ServiceKey("", GetAdDataRefreshRequest::class)) { object : GetAdDataRefreshRequest {} }
        registry.single(ServiceKey("", GetAdPlayerConfigRequest::class)) { object : GetAdPlayerConfigRequest {} }
        registry.single(ServiceKey("", GetAdRequest::class)) { object : GetAdRequest {} }
        registry.single(ServiceKey("", GetHeaderBiddingToken::class)) { object : GetHeaderBiddingToken {} }
        registry.single(ServiceKey("", GetInitializationRequestPayload::class)) { object : GetInitializationRequestPayload {} }
        registry.single(ServiceKey("", GetInitializationState::class)) { object : GetInitializationState {} }
        registry.single(ServiceKey("", GetLatestWebViewConfiguration::class)) { object : GetLatestWebViewConfiguration {} }
        registry.single(ServiceKey("", GetTransactionData::class)) { object : GetTransactionData {} }
        registry.single(ServiceKey("", GetTransactionRequest::class)) { object : GetTransactionRequest {} }
        registry.single(ServiceKey("", HandleGatewayUniversalResponse::class)) { object : HandleGatewayUniversalResponse {} }
        // The SDK's HttpClient executes requests over the network. This empty object executes
        // nothing, so the gateway client built from this key has no transport.
        registry.single(ServiceKey("", HttpClient::class)) { object : HttpClient {} }
        registry.single(ServiceKey("", SendWebViewClientErrorDiagnostics::class)) { object : SendWebViewClientErrorDiagnostics {} }
        registry.single(ServiceKey("", SetInitializationState::class)) { object : SetInitializationState {} }
        registry.single(ServiceKey("", TcfDataSource::class)) { object : TcfDataSource {} }
    }

    private fun dispatchers(registry: ServicesRegistry): ISDKDispatchers =
        registry.resolveService(ServiceKey("", ISDKDispatchers::class))
}
