/*
 * Builds a TransactionEventObserver on each invoke call from six registry services. Three lookups
 * are keyed by a distinct name as well as a class: i0_2 under default_dispatcher, GetRequestPolicy
 * under other_req, and ByteStringDataSource under iap_transaction.pb. Because the name is part of
 * each ServiceKey, a typo in one of these strings still compiles and shows up only when invoke
 * runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient

import k8.a_2

import u8.i0_2

internal class TransactionEventObserverFactory(private val registry: ServicesRegistry) :
    a_2<TransactionEventObserver> {
    override fun invoke(): TransactionEventObserver {
        // The getIapTransactionRequestPolicy parameter receives the policy keyed other_req. The
        // transactionDataSource parameter receives the ByteStringDataSource keyed
        // iap_transaction.pb, which sets it apart from other ByteStringDataSource entries such as
        // the legacy config store.
        return TransactionEventObserver(
            getUniversalRequestForPayLoad = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = GetUniversalRequestForPayLoad::class
                )
            ) as GetUniversalRequestForPayLoad,
            defaultDispatcher = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "default_dispatcher",
                    clazz = i0_2::class
                )
            ) as i0_2,
            eventRepository = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = TransactionEventRepository::class
                )
            ) as TransactionEventRepository,
            gatewayClient = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "",
                    clazz = GatewayClient::class
                )
            ) as GatewayClient,
            getIapTransactionRequestPolicy = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "other_req",
                    clazz = GetRequestPolicy::class
                )
            ) as GetRequestPolicy,
            transactionDataSource = registry.resolveService(
                serviceKey = ServiceKey(
                    named = "iap_transaction.pb",
                    clazz = ByteStringDataSource::class
                )
            ) as ByteStringDataSource
        )
    }
}
