/*
 * Builds the TransactionEventManager by resolving seven collaborators from the registry and
 * passing them to its constructor by position. Kotlin evaluates arguments left to right, so the
 * services are resolved in the listed order. A failing lookup or cast stops construction before
 * the manager exists.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.services.store.StoreMonitor
import kotlinx.coroutines.CoroutineScope

internal class ServiceProviderInitializer64(private val registry: ServicesRegistry) : Function0<TransactionEventManager> {

    override operator fun invoke() : TransactionEventManager {
        // Each argument is cast to its declared type, so a registry entry of the wrong class
        // throws a ClassCastException here. The scope is chosen by the transaction_scope name, and
        // the ByteStringDataSource by the iap_transaction.pb name.
        return TransactionEventManager(
            registry.resolveService(ServiceKey("transaction_scope" , CoroutineScope::class)) as CoroutineScope,
            registry.resolveService(ServiceKey("" , StoreMonitor::class)) as StoreMonitor,
            registry.resolveService(ServiceKey("" , GetTransactionData::class)) as GetTransactionData,
            registry.resolveService(ServiceKey("" , GetTransactionRequest::class)) as GetTransactionRequest,
            registry.resolveService(ServiceKey("" , TransactionEventRepository::class)) as TransactionEventRepository,
            registry.resolveService(ServiceKey("iap_transaction.pb" , ByteStringDataSource::class)) as ByteStringDataSource,
            registry.resolveService(ServiceKey("" , SendDiagnosticEvent::class)) as SendDiagnosticEvent,
        )
    }

}
