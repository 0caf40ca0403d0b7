/*
 * Builds a FetchGLInfoDataMigration from the registry's GetOpenGLRendererInfo and hands it back
 * typed as g_2, the factory's declared result.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.FetchGLInfoDataMigration
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import k0.g_2

internal class FetchGLInfoDataMigrationFactory(
    private val registry: ServicesRegistry
) : () -> g_2 {
    override fun invoke(): g_2 {
        return FetchGLInfoDataMigration(
            registry.resolveService(
                ServiceKey("", GetOpenGLRendererInfo::class)
            ),
        )
    }
}
