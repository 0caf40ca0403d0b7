/*
 * Supplies the AdRepository as a stateless provider object that constructs a new
 * AndroidAdRepository on every call and needs nothing from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.AndroidAdRepository

internal object ServiceProviderInitializer65 : Function0<AdRepository> {

    override operator fun invoke(): AdRepository {
        return AndroidAdRepository()
    }
}
