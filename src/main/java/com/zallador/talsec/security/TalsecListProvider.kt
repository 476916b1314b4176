/*
 * Exposes the package, hash, permission and installation-source lists of a TalsecConfig. On
 * construction it resets PackageCacheManager's caches when the combined list text is not the
 * stored configuration key. Instances come only from create, which returns null when all four
 * lists are null or empty.
 */
package com.zallador.talsec.security

import com.zallador.talsec_security.security.api.TalsecConfig

internal class TalsecListProvider
private constructor(private val config: TalsecConfig) : ListProvider {
    init {
        // joinToString uses ", " by default, so ["a", "b"] adds "a, b"; a null list adds a decoded
        // fallback, and the four sections are appended with no separator between them.
        val builder = StringBuilder()
        builder.append(
            config.blacklistedPackageNames?.joinToString() ?: StringDecoder.decode("")
        )
        builder.append(
            config.blacklistedHashes?.joinToString() ?: StringDecoder.decode("")
        )
        if (config.suspiciousPermissions != null) {
            // Each permission group is joined on its own and appended right after the previous
            // one.
            for (permission in config.suspiciousPermissions!!) {
                builder.append(permission.joinToString())
            }
        } else {
            builder.append(StringDecoder.decode(""))
        }
        builder.append(
            config.whitelistedInstallationSources?.joinToString() ?: StringDecoder.decode("")
        )
        val filtersHash = builder.toString()
        // PackageCacheManager.initialize must already have run; a null here means a different key
        // was stored, so the old flags and update times are cleared.
        val packageCheckOutdated: Boolean = PackageCacheManager.readData(filtersHash) == null
        if (packageCheckOutdated) {
            PackageCacheManager.replaceData(filtersHash)
            PackageCacheManager.clearFlags()
            PackageCacheManager.clearUpdateTimes()
        }
    }

    override fun getWhitelistedSources(): List<String?>? {
        return config.whitelistedInstallationSources?.asList()
    }

    override val blacklistedPackages: List<String?>?
        get() = config.blacklistedPackageNames?.asList()

    override val blacklistedHashes: List<String?>?
        get() = config.blacklistedHashes?.asList()

    override val suspiciousPermissions: List<List<String>>?
        get() {
            return config.suspiciousPermissions?.map { _suspiciousPermissions ->
                _suspiciousPermissions.asList()
            }
        }

    companion object {
        @JvmStatic
        fun create(talsecConfig: TalsecConfig): TalsecListProvider? {
            // isNullOrEmpty treats null and zero-length arrays alike, so a config whose lists are
            // all empty yields no provider.
            if (talsecConfig.blacklistedPackageNames.isNullOrEmpty()
                && talsecConfig.blacklistedHashes.isNullOrEmpty()
                && talsecConfig.suspiciousPermissions.isNullOrEmpty()
                && talsecConfig.whitelistedInstallationSources.isNullOrEmpty()
            ) {
                return null
            }
            return TalsecListProvider(talsecConfig)
        }
    }
}
