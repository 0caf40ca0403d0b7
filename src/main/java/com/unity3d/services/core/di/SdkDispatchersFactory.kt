/*
 * Delegates to the module's sdkDispatchers on each invoke instead of building dispatchers itself.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

internal class SdkDispatchersFactory(
    private val module: UnityAdsModule,
) : () -> ISDKDispatchers {
    override fun invoke(): ISDKDispatchers {
        return module.sdkDispatchers()
    }
}
