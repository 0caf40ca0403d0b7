// Stand-in for the ad SDK's Google Mobile Ads (SCAR) bridge holder: one shared instance that keeps its event sender.
package com.unity3d.services.ads.gmascar

import com.unity3d.services.ads.gmascar.utils.GMAEventSender

interface GMAScarAdapterBridge

class GMA private constructor(val eventSender: GMAEventSender) {
    val bridge = object : GMAScarAdapterBridge {}

    companion object {
        private var instance: GMA? = null

        @JvmStatic
        fun getInstance(eventSender: GMAEventSender): GMA = instance ?: GMA(eventSender).also { instance = it }
    }
}
