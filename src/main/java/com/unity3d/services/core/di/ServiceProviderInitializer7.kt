/*
 * Produces a CoroutineScope through the module's initCoroutineScope, passing in the SDK
 * dispatchers, the exception handler named sdk and the Job named public_job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ServiceProviderInitializer7(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<CoroutineScope> {

    override operator fun invoke() : CoroutineScope {
        // ServiceProviderInitializer8 resolves these same three keys but passes them to
        // loadCoroutineScope, so the two scopes differ only in which module method builds them.
        return module.initCoroutineScope(
            registry.resolveService(ServiceKey("" , ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk" , CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
            registry.resolveService(ServiceKey("public_job" , Job::class)) as Job,
        )
    }

}
