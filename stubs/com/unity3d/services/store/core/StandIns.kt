// Stand-ins for the ad SDK's com.unity3d.services.store.core types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.services.store.core

import com.unity3d.services.store.StoreWebViewEventSender

class GatewayStoreExceptionHandler : StoreExceptionHandler
class StoreEventListenerFactory(val storeWebViewEventSender: StoreWebViewEventSender)
interface StoreExceptionHandler
