/*
 * Wraps the registered SessionRepository in an AndroidGetOpenGLRendererInfo. The repository is its
 * only dependency and is resolved each time invoke is called.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

class GetOpenGLRendererInfoFactory(
    private val registry: ServicesRegistry,
) : () -> GetOpenGLRendererInfo {
    override fun invoke(): GetOpenGLRendererInfo = AndroidGetOpenGLRendererInfo(
        sessionRepository = registry.resolveService(ServiceKey("", SessionRepository::class)),
    )
}
