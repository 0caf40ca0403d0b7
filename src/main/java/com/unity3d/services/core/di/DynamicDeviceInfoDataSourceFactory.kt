/*
 * Builds the dynamic device info data source from the registry's Context and LifecycleDataSource,
 * both looked up only when invoke runs.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AndroidDynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LifecycleDataSource

internal class DynamicDeviceInfoDataSourceFactory(
    private val registry: ServicesRegistry
) : () -> DynamicDeviceInfoDataSource {
    override fun invoke(): DynamicDeviceInfoDataSource {
        // The lifecycle source is taken from the registry rather than constructed here.
        return AndroidDynamicDeviceInfoDataSource(
            registry.resolveService(
                ServiceKey("", Context::class)
            ),
            registry.resolveService(
                ServiceKey("", LifecycleDataSource::class)
            ),
        )
    }
}
