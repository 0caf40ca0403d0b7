// Stand-ins for the ad SDK's com.unity3d.services.core.domain.task types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.services.core.domain.task

import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.core.request.metrics.SDKMetricsSender

class ConfigFileFromLocalStorage(val dispatchers: ISDKDispatchers)
/**
 * Only keeps the steps it is given. The ad SDK's InitializeSDK also runs these initialization
 * states in turn when invoked, and this stub has no method for that.
 */
class InitializeSDK(val dispatchers: ISDKDispatchers, val configFileFromLocalStorage: ConfigFileFromLocalStorage, val initializeStateReset: InitializeStateReset, val initializeStateError: InitializeStateError, val initializeStateConfig: InitializeStateConfig, val initializeStateCreate: InitializeStateCreate, val initializeStateLoadCache: InitializeStateLoadCache, val initializeStateLoadWeb: InitializeStateLoadWeb, val initializeStateComplete: InitializeStateComplete)
class InitializeStateComplete(val dispatchers: ISDKDispatchers)
class InitializeStateConfig(val dispatchers: ISDKDispatchers, val initializeStateConfigWithLoader: InitializeStateConfigWithLoader)
class InitializeStateConfigWithLoader(val dispatchers: ISDKDispatchers, val initializeStateNetworkError: InitializeStateNetworkError, val tokenStorage: TokenStorage, val sdkMetricsSender: SDKMetricsSender)
class InitializeStateCreate(val dispatchers: ISDKDispatchers)
class InitializeStateError(val dispatchers: ISDKDispatchers)
class InitializeStateLoadCache(val dispatchers: ISDKDispatchers)
class InitializeStateLoadWeb(val dispatchers: ISDKDispatchers, val initializeStateNetworkError: InitializeStateNetworkError, val httpClient: HttpClient)
class InitializeStateNetworkError(val dispatchers: ISDKDispatchers)
class InitializeStateReset(val dispatchers: ISDKDispatchers)
