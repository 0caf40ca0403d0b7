// The ad SDK's DI registry (working): singles are built once, on the first resolve; factories on every resolve.
package com.unity3d.services.core.di

class ServicesRegistry {
    private val services = HashMap<ServiceKey, () -> Any?>()

    fun <T> single(key: ServiceKey, instance: () -> T) {
        val value = lazy(instance)
        services[key] = { value.value }
    }

    fun <T> factory(key: ServiceKey, instance: () -> T) {
        services[key] = instance
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> resolveService(serviceKey: ServiceKey): T {
        val instance = services[serviceKey] ?: error("No service registered for ${serviceKey.clazz.java.name} named \"${serviceKey.named}\"")
        return instance() as T
    }
}
