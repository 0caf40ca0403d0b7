// Stand-ins for the ad SDK's com.unity3d.ads.gatewayclient types that its DI factories construct or name; constructors keep their arguments.
package com.unity3d.ads.gatewayclient

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.network.core.HttpClient

class CommonGatewayClient(val httpClient: HttpClient, val handleGatewayUniversalResponse: HandleGatewayUniversalResponse, val sendDiagnosticEvent: SendDiagnosticEvent, val sessionRepository: SessionRepository) : GatewayClient
interface GatewayClient
