/*
 * Produces the privacy DataStore by passing a Context and the dispatcher named io_dispatcher to
 * the module's two-argument privacyDataStore overload. The result is typed DataStore<*>, so its
 * element type is not visible to callers of this factory.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import kotlinx.coroutines.CoroutineDispatcher

internal class PrivacyDataStoreFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : () -> DataStore<*> {
    override fun invoke(): DataStore<*> = moduleInstance.privacyDataStore(
        registry.resolveService(ServiceKey("", Context::class)),
        registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class))
    )
}
