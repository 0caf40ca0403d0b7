/*
 * Creates the privacy FSM DataStore through UnityAdsModule from the Context and the io_dispatcher.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import kotlinx.coroutines.CoroutineDispatcher

internal class PrivacyFsmDataStoreProvider(private val module: UnityAdsModule, private val registry: ServicesRegistry) : () -> DataStore<*> {
    /**
     * Returns DataStore<*>, hiding the element type. ByteStringDataSourceProvider looks up a
     * DataStore under the privacy_fsm.pb name to wrap it.
     */
    override fun invoke(): DataStore<*> = module.privacyFsmDataStore(
        context = registry.resolveService(ServiceKey("", Context::class)),
        ioDispatcher = registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
    )
}
