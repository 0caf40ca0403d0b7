/*
 * Creates the CoroutineTimer as a CommonCoroutineTimer.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.utils.CommonCoroutineTimer
import com.unity3d.ads.core.utils.CoroutineTimer

import kotlinx.coroutines.CoroutineDispatcher

internal class CoroutineTimerProvider(private val registry: ServicesRegistry) : () -> CoroutineTimer {
    /**
     * Passes the dispatcher registered under the default_dispatcher name as the timer's
     * ioDispatcher argument.
     */
    override fun invoke(): CoroutineTimer = CommonCoroutineTimer(
        ioDispatcher = registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class))
    )
}
