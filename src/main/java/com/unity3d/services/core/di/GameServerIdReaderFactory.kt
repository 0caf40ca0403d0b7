/*
 * Builds a GameServerIdReader over the JsonStorage registered under PUBLIC, resolved each time
 * invoke runs rather than when the factory is created.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.services.core.misc.JsonStorage

internal class GameServerIdReaderFactory(
    private val registry: ServicesRegistry
) : () -> GameServerIdReader {
    override fun invoke(): GameServerIdReader {
        return GameServerIdReader(
            registry.resolveService(
                ServiceKey("PUBLIC", JsonStorage::class)
            ),
        )
    }
}
