/*
 * Returns a new VolumeChangeContentObserver, seen by callers only through the VolumeChange
 * interface, on every invoke; it takes no dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.device.VolumeChangeContentObserver

internal object VolumeChangeContentObserverFactory : () -> VolumeChange {
    override fun invoke(): VolumeChange = VolumeChangeContentObserver()
}
