/*
 * Builds the DeviceInfoRepository from three device-info data sources (static, dynamic and
 * privacy) plus a SessionRepository, each resolved from the registry and cast to its type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository

internal class ServiceProviderInitializer70(private val registry: ServicesRegistry) : Function0<DeviceInfoRepository> {

    override operator fun invoke() : DeviceInfoRepository {
        // The SessionRepository argument has the type that ServiceProviderInitializer75 builds
        // from seven further services. All four arguments are positional and must keep the
        // constructor's order.
        return AndroidDeviceInfoRepository(
            registry.resolveService(ServiceKey("" , StaticDeviceInfoDataSource::class)) as StaticDeviceInfoDataSource,
            registry.resolveService(ServiceKey("" , DynamicDeviceInfoDataSource::class)) as DynamicDeviceInfoDataSource,
            registry.resolveService(ServiceKey("" , PrivacyDeviceInfoDataSource::class)) as PrivacyDeviceInfoDataSource,
            registry.resolveService(ServiceKey("" , SessionRepository::class)) as SessionRepository,
        )
    }

}
