/*
 * Builds a UniversalRequestDataSource over the i_2 registered under universal_request.pb; the name
 * keeps it apart from the webview configuration's i_2.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import k0.i_2

internal class UniversalRequestDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> UniversalRequestDataSource {
    override fun invoke(): UniversalRequestDataSource {
        return UniversalRequestDataSource(
            registry.resolveService(
                ServiceKey("universal_request.pb", i_2::class)
            ),
        )
    }
}
