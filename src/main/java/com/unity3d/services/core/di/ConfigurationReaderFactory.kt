/*
 * Singleton with no dependencies that returns a new ConfigurationReader on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.configuration.ConfigurationReader

internal object ConfigurationReaderFactory : () -> ConfigurationReader {
    override fun invoke(): ConfigurationReader = ConfigurationReader()
}
