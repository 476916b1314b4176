/*
 * Each list may be absent and may hold null entries, except the inner permission lists.
 */
package com.zallador.talsec.security

interface ListProvider {
    fun getWhitelistedSources(): List<String?>?
    val blacklistedPackages: List<String?>?
    val blacklistedHashes: List<String?>?
    val suspiciousPermissions: List<List<String>>?
}
