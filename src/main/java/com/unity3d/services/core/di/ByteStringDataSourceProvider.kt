/*
 * Wraps the privacy FSM DataStore in a ByteStringDataSource through UnityAdsModule.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.ads.core.data.datasource.ByteStringDataSource

internal class ByteStringDataSourceProvider(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> ByteStringDataSource {
    /**
     * Expects a DataStore registered under the privacy_fsm.pb name; PrivacyFsmDataStoreProvider
     * creates a DataStore through the same module.
     */
    override fun invoke(): ByteStringDataSource = module.privacyFsmDataStore(
        dataStore = registry.resolveService(ServiceKey("privacy_fsm.pb", DataStore::class))
    )
}
