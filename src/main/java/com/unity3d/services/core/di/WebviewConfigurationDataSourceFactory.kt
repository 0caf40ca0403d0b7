/*
 * Builds a WebviewConfigurationDataSource over the i_2 keyed webview_config.pb; the same type
 * backs the universal request source under a different name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import k0.i_2

internal class WebviewConfigurationDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> WebviewConfigurationDataSource {
    override fun invoke(): WebviewConfigurationDataSource {
        return WebviewConfigurationDataSource(
            registry.resolveService(
                ServiceKey("webview_config.pb", i_2::class)
            ),
        )
    }
}
