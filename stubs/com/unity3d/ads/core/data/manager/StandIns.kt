// Stand-ins for the ad SDK's com.unity3d.ads.core.data.manager types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.core.data.manager

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.ads.core.domain.scar.CommonScarEventReceiver
import com.unity3d.ads.core.domain.scar.ScarTimeHackFixer
import com.unity3d.services.ads.gmascar.GMAScarAdapterBridge
import com.unity3d.services.store.StoreMonitor
import kotlinx.coroutines.CoroutineScope

/**
 * An empty body, like every class in this file: the SDK's classes do work through their methods,
 * which none of these stubs have.
 */
class AndroidOmidManager : OmidManager
class AndroidSDKPropertiesManager : SDKPropertiesManager
class AndroidScarManager(val commonScarEventReceiver: CommonScarEventReceiver, val gmaScarAdapterBridge: GMAScarAdapterBridge, val scarTimeHackFixer: ScarTimeHackFixer) : ScarManager
class AndroidStorageManager : StorageManager
interface OmidManager
interface SDKPropertiesManager
interface ScarManager
interface StorageManager
class TransactionEventManager(val scope: CoroutineScope, val storeMonitor: StoreMonitor, val getTransactionData: GetTransactionData, val getTransactionRequest: GetTransactionRequest, val transactionEventRepository: TransactionEventRepository, val transactionDataSource: ByteStringDataSource, val sendDiagnosticEvent: SendDiagnosticEvent)
