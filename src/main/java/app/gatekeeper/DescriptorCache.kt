/*
 * Keeps a concurrent two-level map from a TypeSource to an inner map keyed by
 * SharedInstanceHolder, and lookup reads a value through both levels.
 */
package app.gatekeeper

import app.descriptor.TypeSource
import java.util.concurrent.ConcurrentHashMap
import json.unsigned.SharedInstanceHolder

class DescriptorCache(version: Int) {

    val cache: ConcurrentHashMap<TypeSource, Map<SharedInstanceHolder, Any>>

    init {
        cache = when (version) {
            1 -> ConcurrentHashMap(16)
            else -> ConcurrentHashMap()
        }
    }

    /**
     * Returns null when the descriptor has no inner map or that map has no entry for signature,
     * and it never writes to cache.
     */
    fun lookup(descriptor: TypeSource, signature: SharedInstanceHolder): Any? {
        val methodMap = cache[descriptor]
        return methodMap?.get(signature)
    }
}
