/*
 * Builds the static device info data source from four registry services: Context, the
 * ByteStringDataSource keyed glinfo.pb, AnalyticsDataSource and StoreDataSource, each resolved on
 * every invoke.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StoreDataSource

internal class StaticDeviceInfoDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> StaticDeviceInfoDataSource {
    override fun invoke(): StaticDeviceInfoDataSource {
        // The named key picks the ByteStringDataSource instance; argument order must match the
        // constructor's four parameters, and all four lookups run before construction.
        return AndroidStaticDeviceInfoDataSource(
            registry.resolveService(
                ServiceKey("", Context::class)
            ),
            registry.resolveService(
                ServiceKey("glinfo.pb", ByteStringDataSource::class)
            ),
            registry.resolveService(
                ServiceKey("", AnalyticsDataSource::class)
            ),
            registry.resolveService(
                ServiceKey("", StoreDataSource::class)
            ),
        )
    }
}
