/*
 * Provides GetCacheDirectory as a stateless object that returns a new CommonGetCacheDirectory on
 * each invocation, with no registry lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetCacheDirectory
import com.unity3d.ads.core.domain.GetCacheDirectory

internal object ServiceProviderInitializer67 : Function0<GetCacheDirectory> {

    override operator fun invoke(): GetCacheDirectory {
        return CommonGetCacheDirectory()
    }
}
