/*
 * Provides GetByteStringId as a stateless object that returns a new AndroidGenerateByteStringId on
 * every call, with no dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGenerateByteStringId
import com.unity3d.ads.core.domain.GetByteStringId

internal object ServiceProviderInitializer79 : Function0<GetByteStringId> {

    override operator fun invoke() : GetByteStringId {
        return AndroidGenerateByteStringId()
    }

}
