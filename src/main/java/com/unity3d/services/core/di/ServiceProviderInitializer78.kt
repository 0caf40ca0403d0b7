/*
 * Builds ExecuteAdViewerRequest from the io_dispatcher CoroutineDispatcher and the HttpClient.
 * Both are resolved from the registry and cast to their types before AndroidExecuteAdViewerRequest
 * is constructed with them, and a wrong-class entry throws at the cast.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidExecuteAdViewerRequest
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.services.core.network.core.HttpClient
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializer78(private val registry: ServicesRegistry) : Function0<ExecuteAdViewerRequest> {

    override operator fun invoke() : ExecuteAdViewerRequest {
        return AndroidExecuteAdViewerRequest(
            registry.resolveService(ServiceKey("io_dispatcher" , CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("" , HttpClient::class)) as HttpClient,
        )
    }

}
