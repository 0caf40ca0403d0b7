/*
 * Builds CommonGetFileExtensionFromUrl around the registry's RemoveUrlQuery, looked up at invoke
 * time; both cache data source factories here also ask the registry for a GetFileExtensionFromUrl.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetFileExtensionFromUrl
import com.unity3d.ads.core.domain.GetFileExtensionFromUrl
import com.unity3d.ads.core.domain.RemoveUrlQuery

internal class GetFileExtensionFromUrlFactory(
    private val registry: ServicesRegistry
) : () -> GetFileExtensionFromUrl {
    override fun invoke(): GetFileExtensionFromUrl {
        return CommonGetFileExtensionFromUrl(
            registry.resolveService(
                ServiceKey("", RemoveUrlQuery::class)
            ),
        )
    }
}
