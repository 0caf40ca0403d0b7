/*
 * Creates a HandleInvocationsFromAdViewer that needs no dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer

/**
 * It holds no registry, so it is a stateless object, yet each invoke still returns a new instance.
 */
internal object HandleInvocationsFromAdViewerProvider : () -> HandleInvocationsFromAdViewer {
    override fun invoke(): HandleInvocationsFromAdViewer = HandleInvocationsFromAdViewer()
}
