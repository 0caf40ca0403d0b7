// Stand-ins for the ad SDK's com.unity3d.ads.core.configuration types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.core.configuration

import android.content.Context
import com.unity3d.services.core.misc.JsonStorage

interface AlternativeFlowReader
class AndroidManifestIntPropertyReader(val context: Context)
class GameServerIdReader(val jsonStorage: JsonStorage)
