// Stand-in for the ad SDK's web view bridge: the shared event sender toward the ad web view.
package com.unity3d.services.core.webview.bridge

interface IEventSender

object SharedInstances {
    val webViewEventSender: IEventSender = object : IEventSender {}
}
