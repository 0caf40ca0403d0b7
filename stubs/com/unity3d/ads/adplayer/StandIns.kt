// Stand-ins for the ad SDK's com.unity3d.ads.adplayer types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.adplayer

import android.content.Context
import com.unity3d.ads.core.domain.GetCachedAsset
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import kotlinx.coroutines.CoroutineDispatcher

class AdPlayerScope(val defaultDispatcher: CoroutineDispatcher)
class AndroidWebViewClient(val getWebViewCacheAssetLoader: GetWebViewCacheAssetLoader, val getCachedAsset: GetCachedAsset, val getLatestWebViewConfiguration: GetLatestWebViewConfiguration)
class CommonGetWebViewCacheAssetLoader(val context: Context, val getLatestWebViewConfiguration: GetLatestWebViewConfiguration) : GetWebViewCacheAssetLoader
interface GetWebViewCacheAssetLoader
