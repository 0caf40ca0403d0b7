// The ad SDK's DI registry key (working): a service's name and class, equal by value.
package com.unity3d.services.core.di

import kotlin.reflect.KClass

data class ServiceKey(val named: String, val clazz: KClass<*>)
