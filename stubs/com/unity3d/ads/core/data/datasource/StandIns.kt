// Stand-ins for the ad SDK's com.unity3d.ads.core.data.datasource types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.core.data.datasource

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.domain.CreateFile
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetFileExtensionFromUrl
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage
import com.unity3d.services.core.network.core.HttpClient
import kotlinx.coroutines.CoroutineDispatcher

interface AnalyticsDataSource
class AndroidAnalyticsDataSource : AnalyticsDataSource
class AndroidDeveloperConsentDataSource(val flattenerRulesUseCase: FlattenerRulesUseCase, val jsonStorage: JsonStorage) : DeveloperConsentDataSource
class AndroidDynamicDeviceInfoDataSource(val context: Context, val lifecycleDataSource: LifecycleDataSource) : DynamicDeviceInfoDataSource
class AndroidLegacyConfigStoreDataSource(val storageManager: StorageManager) : ByteStringDataSource
class AndroidLegacyUserConsentDataSource(val flattenerRulesUseCase: FlattenerRulesUseCase, val jsonStorage: JsonStorage) : LegacyUserConsentDataSource
class AndroidLifecycleDataSource : LifecycleDataSource
class AndroidLocalCacheDataSource(val createFile: CreateFile, val getFileExtensionFromUrl: GetFileExtensionFromUrl) : CacheDataSource
class AndroidMediationDataSource(val jsonStorage: JsonStorage) : MediationDataSource
class AndroidPrivacyDeviceInfoDataSource(val context: Context) : PrivacyDeviceInfoDataSource
class AndroidRemoteCacheDataSource(val ioDispatcher: CoroutineDispatcher, val createFile: CreateFile, val getFileExtensionFromUrl: GetFileExtensionFromUrl, val httpClient: HttpClient) : CacheDataSource
class AndroidStaticDeviceInfoDataSource(val context: Context, val glInfoDataSource: ByteStringDataSource, val analyticsDataSource: AnalyticsDataSource, val storeDataSource: StoreDataSource) : StaticDeviceInfoDataSource
class AndroidStoreDataSource(val context: Context) : StoreDataSource
interface ByteStringDataSource
interface CacheDataSource
interface DeveloperConsentDataSource
interface DynamicDeviceInfoDataSource
class FetchGLInfoDataMigration(val getOpenGLRendererInfo: GetOpenGLRendererInfo) : DataMigration<ByteArray> {
    /**
     * Never migrates in this stub, so stored bytes pass through unchanged and the
     * GetOpenGLRendererInfo it is given goes unused, unlike the SDK's migration.
     */
    override suspend fun shouldMigrate(currentData: ByteArray) = false
    override suspend fun migrate(currentData: ByteArray) = currentData
    override suspend fun cleanUp() {}
}
interface LegacyUserConsentDataSource
interface LifecycleDataSource
interface MediationDataSource
interface PrivacyDeviceInfoDataSource
interface StaticDeviceInfoDataSource
interface StoreDataSource
interface TcfDataSource
class UniversalRequestDataSource(val dataStore: DataStore<*>)
class WebviewConfigurationDataSource(val dataStore: DataStore<*>)
