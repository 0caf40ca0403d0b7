/*
 * Builds HandleOpenUrl as an AndroidHandleOpenUrl around the Context resolved from the registry. A
 * registry entry that is not a Context makes the cast throw.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.domain.AndroidHandleOpenUrl
import com.unity3d.ads.core.domain.HandleOpenUrl

internal class ServiceProviderInitializer80(private val registry: ServicesRegistry) : Function0<HandleOpenUrl> {

    override operator fun invoke() : HandleOpenUrl {
        return AndroidHandleOpenUrl(
            registry.resolveService(ServiceKey("" , Context::class)) as Context,
        )
    }

}
