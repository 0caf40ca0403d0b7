/*
 * Creates a ScarTimeHackFixer whose only dependency, the registered SendDiagnosticEvent, is
 * resolved at invoke time.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.scar.ScarTimeHackFixer

class ScarTimeHackFixerFactory(private val registry: ServicesRegistry) :() -> ScarTimeHackFixer{
    override fun invoke(): ScarTimeHackFixer = ScarTimeHackFixer(registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)))
}
