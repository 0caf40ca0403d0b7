/*
 * Exposes the shared web view event sender as a provider function.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.core.webview.bridge.SharedInstances

internal object WebViewEventSenderProvider : () -> IEventSender {
    override fun invoke(): IEventSender {
        // Constructs nothing itself; each invoke returns whatever
        // SharedInstances.webViewEventSender currently holds.
        return SharedInstances.webViewEventSender
    }
}
