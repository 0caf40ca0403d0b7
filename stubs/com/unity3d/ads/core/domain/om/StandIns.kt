// Stand-ins for the ad SDK's com.unity3d.ads.core.domain.om types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.core.domain.om

import android.content.Context
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent

/**
 * These classes have empty bodies, unlike the SDK's Open Measurement classes, which carry the
 * members that do their work. Only the constructor arguments are kept here.
 */
class AndroidInitializeOMSDK(val context: Context, val sendDiagnosticEvent: SendDiagnosticEvent, val sessionRepository: SessionRepository, val openMeasurementRepository: OpenMeasurementRepository) : InitializeOMSDK
class AndroidOmFinishSession(val openMeasurementRepository: OpenMeasurementRepository, val sendDiagnosticEvent: SendDiagnosticEvent) : OmFinishSession
class AndroidOmImpressionOccurred(val openMeasurementRepository: OpenMeasurementRepository, val sendDiagnosticEvent: SendDiagnosticEvent) : OmImpressionOccurred
interface AndroidOmInteraction
class AndroidOmStartSession(val openMeasurementRepository: OpenMeasurementRepository, val sendDiagnosticEvent: SendDiagnosticEvent) : AndroidOmInteraction
class CommonGetOmData(val openMeasurementRepository: OpenMeasurementRepository) : GetOmData
class CommonIsOMActivated(val openMeasurementRepository: OpenMeasurementRepository) : IsOMActivated
interface GetOmData
interface InitializeOMSDK
interface IsOMActivated
interface OmFinishSession
interface OmImpressionOccurred
