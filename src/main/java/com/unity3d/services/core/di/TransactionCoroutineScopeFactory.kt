/*
 * Obtains a CoroutineScope from UnityAdsModule.transactionCoroutineScope, using the same three
 * registry inputs as TokenCoroutineScopeFactory: the ISDKDispatchers, the "sdk" exception handler
 * and the "public_job" Job. The arguments are positional, so their order must match that method's
 * parameters.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class TransactionCoroutineScopeFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope = module.transactionCoroutineScope(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
            registry.resolveService(ServiceKey("public_job", Job::class)))
}
