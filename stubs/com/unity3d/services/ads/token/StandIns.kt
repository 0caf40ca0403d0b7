// Stand-ins for the ad SDK's com.unity3d.services.ads.token types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.services.ads.token

class InMemoryTokenStorage : TokenStorage
interface TokenStorage
