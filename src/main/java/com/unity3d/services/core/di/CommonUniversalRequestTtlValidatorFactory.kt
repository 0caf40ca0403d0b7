/*
 * Hands out a fresh CommonUniversalRequestTtlValidator as UniversalRequestTtlValidator on each
 * invoke; with no dependencies it needs no registry and is a singleton object.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.CommonUniversalRequestTtlValidator
import com.unity3d.ads.core.domain.events.UniversalRequestTtlValidator

import k8.a_2

internal object CommonUniversalRequestTtlValidatorFactory :
    a_2<UniversalRequestTtlValidator> {
    override fun invoke(): UniversalRequestTtlValidator {
        return CommonUniversalRequestTtlValidator()
    }
}
