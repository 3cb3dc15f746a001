/*
 * Extensions that report whether a property's Lazy delegate has run, counting non-lazy properties
 * as initialized, and run a block only on non-blank strings.
 */
package com.brabevel.yesdk.utils

import kotlin.reflect.KProperty0
import kotlin.reflect.jvm.isAccessible

fun <T> KProperty0<T>.isInitialized(): Boolean {
    isAccessible = true
    return (getDelegate() as? Lazy<*>)?.isInitialized() ?: true
}

@get:JvmName("isInitializedProperty")
val <T> KProperty0<T>.isInitialized: Boolean get() = isInitialized()

fun <R> String.notBlank(block: String.() -> R?): R? =
    if (this.isNotBlank()) block() else null
