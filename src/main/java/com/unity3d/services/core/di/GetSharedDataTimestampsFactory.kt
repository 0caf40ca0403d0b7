/*
 * Hands out a fresh AndroidGetSharedDataTimestamps on each call. It takes no dependencies, so the
 * factory is a plain object.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetSharedDataTimestamps

internal object GetSharedDataTimestampsFactory : () -> GetSharedDataTimestamps {
    override fun invoke(): GetSharedDataTimestamps = AndroidGetSharedDataTimestamps()
}
