// Stand-ins for the ad SDK's com.unity3d.services.ads.gmascar.utils types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.services.ads.gmascar.utils

import com.unity3d.ads.core.domain.scar.CommonScarEventReceiver

class GMAEventSender(val r: com.unity3d.ads.core.domain.scar.CommonScarEventReceiver)
