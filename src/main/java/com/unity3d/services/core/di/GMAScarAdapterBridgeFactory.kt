/*
 * Produces the GMAScarAdapterBridge. It wraps the registered CommonScarEventReceiver in a
 * GMAEventSender, passes that to GMA.getInstance, and returns the resulting instance's bridge.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.scar.CommonScarEventReceiver
import com.unity3d.services.ads.gmascar.GMA
import com.unity3d.services.ads.gmascar.GMAScarAdapterBridge
import com.unity3d.services.ads.gmascar.utils.GMAEventSender

class GMAScarAdapterBridgeFactory(
    private val registry: ServicesRegistry,
) : () -> GMAScarAdapterBridge {
    /**
     * The receiver is resolved before GMA.getInstance is called, so the CommonScarEventReceiver
     * entry must be resolvable first.
     */
    override fun invoke(): GMAScarAdapterBridge = GMA.getInstance(
        GMAEventSender(
            // The registered scar event receiver doubles as the event sender
            registry.resolveService(ServiceKey("", CommonScarEventReceiver::class))
        )
    ).bridge
}
