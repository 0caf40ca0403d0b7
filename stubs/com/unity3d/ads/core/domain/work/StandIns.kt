// Stand-ins for the ad SDK's com.unity3d.ads.core.domain.work types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.core.domain.work

import android.content.Context
import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.repository.SessionRepository

class BackgroundWorker(val context: Context)
class DiagnosticEventRequestWorkModifier(val sessionRepository: SessionRepository, val lifecycleDataSource: LifecycleDataSource)
