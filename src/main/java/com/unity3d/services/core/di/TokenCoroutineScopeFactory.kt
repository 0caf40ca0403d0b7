/*
 * Delegates to UnityAdsModule.getTokenCoroutineScope, passing it the ISDKDispatchers, the "sdk"
 * exception handler and the "public_job" Job from the registry. How the scope is composed from
 * them is decided by that method.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class TokenCoroutineScopeFactory(
    private val module: UnityAdsModule,
    private val registry: ServicesRegistry,
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope = module.getTokenCoroutineScope(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
        registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
        registry.resolveService(ServiceKey("public_job", Job::class))
    )
}
