/*
 * Builds a CommonScarEventReceiver on each invocation. The receiver gets the CoroutineScope that
 * the registry holds under the "scar_scope" name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.scar.CommonScarEventReceiver
import kotlinx.coroutines.CoroutineScope

class CommonScarEventReceiverFactory(
    private val registry: ServicesRegistry,
) : () -> CommonScarEventReceiver {
    override fun invoke(): CommonScarEventReceiver = CommonScarEventReceiver(
        registry.resolveService(ServiceKey("scar_scope", CoroutineScope::class)))
}
