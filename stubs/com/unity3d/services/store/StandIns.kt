// Stand-ins for the ad SDK's com.unity3d.services.store types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.services.store

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.store.core.StoreExceptionHandler

class StoreMonitor(val storeExceptionHandler: StoreExceptionHandler)
class StoreWebViewEventSender(val iEventSender: IEventSender)
