/*
 * Keeps three persistent key-value stores for package scanning: a set of flagged package names,
 * each package's last update time stored as a decimal string, and one marker entry for the current
 * filter configuration. initialize must run first, because every other method reads a lateinit
 * store and would throw UninitializedPropertyAccessException before it. TalsecListProvider reads
 * the marker with readData and, when that returns null, calls replaceData, clearFlags and
 * clearUpdateTimes. Flags and update times recorded under an older configuration are therefore
 * dropped together. The remaining methods are single reads or writes on one store each.
 */
package com.zallador.talsec.security

import android.content.Context

object PackageCacheManager {
    /**
     * Set only at the end of initialize, so a call that throws while building a store leaves this
     * false and a later call redoes the whole setup.
     */
    private var initialized = false

    /**
     * Presence-only set of package names: markPackage writes a constant value and hasPackage
     * checks the key alone.
     */
    private lateinit var packageFlags: HashedStorage
    /**
     * Holds the filter-configuration key written by replaceData; a null from readData for the
     * current key is what makes TalsecListProvider reset the other two stores.
     */
    private lateinit var dataStore: HashedStorage
    /**
     * Maps each package name to its last update time as Long.toString(), the same format
     * isUpdateTimeCurrent compares against.
     */
    private lateinit var updateTimes: HashedStorage

    /**
     * Synchronized so two threads calling at once cannot both see initialized as false and build
     * the stores twice; the other methods are not synchronized and depend on this call having
     * finished earlier.
     */
    @Synchronized
    fun initialize(context: Context) {
        // Later calls return without touching the stores, so the Context passed on those calls is
        // not used.
        if (!initialized) {
            // Each store gets the context, one decoded name and a 32-element array of decoded
            // strings as its HashedStorage constructor arguments.
            updateTimes = HashedStorage(context,
                            StringDecoder.decode(StringDecoder.unpack("")),
                    arrayOf(
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack(""))
                    ))

            // Built the same way as updateTimes, with its own name and its own 32-element array.
            packageFlags = HashedStorage(context,
                            StringDecoder.decode(StringDecoder.unpack("")),
                    arrayOf(
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack(""))
                    ))

            // Built the same way as the other two stores, with its own name and array.
            dataStore = HashedStorage(context,
                            StringDecoder.decode(StringDecoder.unpack("")),
                    arrayOf(
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack("")),
                            StringDecoder.decode(StringDecoder.unpack(""))
                    ))
            // Reached only after all three stores are assigned, so a repeat call skips setup only
            // once every store exists.
            initialized = true
        }
    }

    /**
     * Compares as strings, so a stored "42" matches lastUpdateTime 42L and gives true; a null from
     * getValue never equals the string, so the result is then false.
     */
    fun isUpdateTimeCurrent(packageName: String, lastUpdateTime: Long): Boolean {
        return updateTimes.getValue(packageName) == lastUpdateTime.toString()
    }

    /**
     * True for a name passed to markPackage after the most recent clearFlags; the stored value is
     * never read.
     */
    fun hasPackage(packageName: String): Boolean {
        return packageFlags.containsKey(packageName)
    }

    /**
     * The store is cleared before the put, so readData with a key from an earlier configuration
     * stops matching once a new filtersHash is written.
     */
    fun replaceData(filtersHash: String) {
        dataStore.clearAll()
        // The value is a fixed decoded string; TalsecListProvider only tests whether readData
        // returns null, so the key is what counts.
        dataStore.putValue(filtersHash, StringDecoder.decode(StringDecoder.unpack("")))
    }

    /**
     * TalsecListProvider calls this together with clearUpdateTimes when the filter configuration
     * changes, so flags and times are reset as a pair.
     */
    fun clearFlags() {
        packageFlags.clearAll()
    }

    /**
     * TalsecListProvider treats a null result as a changed filter configuration and resets all
     * three stores.
     */
    fun readData(filtersHash: String): String? {
        return dataStore.getValue(filtersHash)
    }

    /**
     * Overwrites any earlier time for the package; the decimal string form is what
     * isUpdateTimeCurrent compares with.
     */
    fun storeUpdateTime(packageName: String, lastUpdateTime: Long) {
        updateTimes.putValue(packageName, lastUpdateTime.toString())
    }

    /**
     * Writes a constant value because hasPackage checks only the key; marking the same package
     * again just rewrites the entry.
     */
    fun markPackage(packageName: String) {
        packageFlags.putValue(packageName, StringDecoder.decode(StringDecoder.unpack("")))
    }

    /**
     * After this call, isUpdateTimeCurrent finds no stored time and returns false until
     * storeUpdateTime records a new one.
     */
    fun clearUpdateTimes() {
        updateTimes.clearAll()
    }

}
