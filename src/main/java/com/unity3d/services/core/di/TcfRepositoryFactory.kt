/*
 * Wraps the TcfDataSource resolved from the registry in an AndroidTcfRepository; a new repository
 * is built on each invoke around whatever source the registry returns.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.TcfDataSource
import com.unity3d.ads.core.data.repository.AndroidTcfRepository
import com.unity3d.ads.core.data.repository.TcfRepository

internal class TcfRepositoryFactory(
    private val registry: ServicesRegistry
) : () -> TcfRepository {
    override fun invoke(): TcfRepository {
        return AndroidTcfRepository(
            registry.resolveService(
                ServiceKey("", TcfDataSource::class)
            ),
        )
    }
}
