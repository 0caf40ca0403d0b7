// Stand-ins for the ad SDK's com.unity3d.ads.core.domain.privacy types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.core.domain.privacy

class DeveloperConsentFlattenerRulesUseCase : FlattenerRulesUseCase
interface FlattenerRulesUseCase
class LegacyUserConsentFlattenerRulesUseCase : FlattenerRulesUseCase
