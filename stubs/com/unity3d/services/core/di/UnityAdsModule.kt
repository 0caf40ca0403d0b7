// The ad SDK's DI module (working): builds the SDK's dispatchers, coroutine scopes, public job and file-backed data stores.
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class UnityAdsModule {
    fun sdkDispatchers(): ISDKDispatchers = object : ISDKDispatchers {
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
        override val main = Dispatchers.Main
    }

    /**
     * Hands back a new object with no behavior on each call, unlike the ad SDK's module, which
     * returns its shared metrics sender instance.
     */
    fun sdkMetrics(): SDKMetricsSender = object : SDKMetricsSender {}

    fun publicApiJob(diagnosticEventRepository: DiagnosticEventRepository): Job = SupervisorJob()

    fun initCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job): CoroutineScope =
        CoroutineScope(dispatchers.default + errorHandler + SupervisorJob(parentJob))

    fun loadCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job): CoroutineScope =
        CoroutineScope(dispatchers.main + errorHandler + SupervisorJob(parentJob))

    fun getTokenCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job): CoroutineScope =
        CoroutineScope(dispatchers.io + errorHandler + SupervisorJob(parentJob))

    fun transactionCoroutineScope(dispatchers: ISDKDispatchers, errorHandler: CoroutineExceptionHandler, parentJob: Job): CoroutineScope =
        CoroutineScope(dispatchers.io + errorHandler + SupervisorJob(parentJob))

    fun privacyDataStore(context: Context, dispatcher: CoroutineDispatcher): DataStore<ByteArray> =
        dataStore(context, dispatcher, "privacy.pb")

    fun privacyDataStore(dataStore: DataStore<*>): ByteStringDataSource = DataStoreSource(dataStore)

    fun privacyFsmDataStore(context: Context, ioDispatcher: CoroutineDispatcher): DataStore<ByteArray> =
        dataStore(context, ioDispatcher, "privacy_fsm.pb")

    fun privacyFsmDataStore(dataStore: DataStore<*>): ByteStringDataSource = DataStoreSource(dataStore)

    internal fun dataStore(context: Context, dispatcher: CoroutineDispatcher, fileName: String): DataStore<ByteArray> =
        DataStoreFactory.create(BytesSerializer, scope = CoroutineScope(dispatcher + SupervisorJob())) {
            File(context.filesDir, "datastore/$fileName")
        }

    private class DataStoreSource(val dataStore: DataStore<*>) : ByteStringDataSource

    private object BytesSerializer : Serializer<ByteArray> {
        override val defaultValue = ByteArray(0)
        override suspend fun readFrom(input: InputStream) = input.readBytes()
        override suspend fun writeTo(t: ByteArray, output: OutputStream) = output.write(t)
    }
}
