/*
 * Returns a new LegacyUserConsentFlattenerRulesUseCase as FlattenerRulesUseCase on each invoke
 * call. It shares that result type with the developer-consent factory and has no dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.LegacyUserConsentFlattenerRulesUseCase

import k8.a_2

internal object LegacyUserConsentFlattenerRulesUseCaseFactory :
    a_2<FlattenerRulesUseCase> {
    override fun invoke(): FlattenerRulesUseCase {
        return LegacyUserConsentFlattenerRulesUseCase()
    }
}
