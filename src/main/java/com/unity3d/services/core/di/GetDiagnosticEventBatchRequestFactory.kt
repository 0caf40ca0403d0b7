/*
 * Creates a fresh GetDiagnosticEventBatchRequest on each invoke call; it has no dependencies, so
 * the factory is a singleton object.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest

import k8.a_2

internal object GetDiagnosticEventBatchRequestFactory :
    a_2<GetDiagnosticEventBatchRequest> {
    override fun invoke(): GetDiagnosticEventBatchRequest {
        return GetDiagnosticEventBatchRequest()
    }
}
