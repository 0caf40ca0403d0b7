// Stand-in for the ad SDK's dispatcher bundle: the dispatchers its scopes and named dispatcher keys use.
package com.unity3d.services.core.domain

import kotlinx.coroutines.CoroutineDispatcher

interface ISDKDispatchers {
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
    val main: CoroutineDispatcher
}
