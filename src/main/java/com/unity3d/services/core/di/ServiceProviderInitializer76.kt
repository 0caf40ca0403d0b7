/*
 * Provides the TransactionEventRepository as a stateless object that constructs a new
 * AndroidTransactionEventRepository on every call. ServiceProviderInitializer64 resolves this type
 * for the transaction manager.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidTransactionEventRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository

internal object ServiceProviderInitializer76 : Function0<TransactionEventRepository> {

    override operator fun invoke() : TransactionEventRepository {
        return AndroidTransactionEventRepository()
    }

}
