/*
 * Returns a new GetAndroidTokenEventRequest on every call. It has no dependencies, so this is a
 * plain object with no registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.scar.GetAndroidTokenEventRequest
import com.unity3d.ads.core.domain.scar.GetHbTokenEventRequest

object GetHbTokenEventRequestFactory : () -> GetHbTokenEventRequest {
    override fun invoke(): GetHbTokenEventRequest = GetAndroidTokenEventRequest()
}
