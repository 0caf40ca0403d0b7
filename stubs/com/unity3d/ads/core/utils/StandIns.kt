// Stand-ins for the ad SDK's com.unity3d.ads.core.utils types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.core.utils

import kotlinx.coroutines.CoroutineDispatcher

class CommonCoroutineTimer(val ioDispatcher: CoroutineDispatcher) : CoroutineTimer
interface CoroutineTimer
