/*
 * Supplies a new OperativeEventRepository, built with no arguments, each time this provider object
 * is invoked.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository

internal object ServiceProviderInitializer77 : Function0<OperativeEventRepository> {

    override operator fun invoke() : OperativeEventRepository {
        return OperativeEventRepository()
    }

}
