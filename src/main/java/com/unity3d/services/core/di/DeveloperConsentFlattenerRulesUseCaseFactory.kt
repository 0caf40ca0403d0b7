/*
 * Returns a new DeveloperConsentFlattenerRulesUseCase as FlattenerRulesUseCase on each invoke
 * call, with no registry lookups needed.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.DeveloperConsentFlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase

import k8.a_2

internal object DeveloperConsentFlattenerRulesUseCaseFactory :
    a_2<FlattenerRulesUseCase> {
    override fun invoke(): FlattenerRulesUseCase {
        return DeveloperConsentFlattenerRulesUseCase()
    }
}
