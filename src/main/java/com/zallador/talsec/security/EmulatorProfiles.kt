/*
 * Tests the running device against a fixed table of emulator signatures and returns the signatures
 * that fit. Each DeviceProfile holds up to eight expected values plus a brand label, and
 * getMatchingProfiles asks every profile to test itself. A profile matches only when the number of
 * its set fields equals the number of those fields whose test passes. The tests read
 * android.os.Build fields directly, except cpuInfo, which is checked against a key-value file
 * parsed again on every such test, and toJson writes a profile's set fields into a JSONObject.
 */
package com.zallador.talsec.security

import android.os.Build
import java.io.File
import java.util.Scanner
import org.json.JSONException
import org.json.JSONObject

internal class EmulatorProfiles {

    /**
     * Every entry sets two criteria except the first, which sets only roDevice and so needs one
     * passing test. For an entry with roCpuAbi and roModel, expectedCount is 2, so the device must
     * list that ABI in SUPPORTED_ABIS and also report that exact MODEL; one of the two is not
     * enough.
     */
    private val profiles: List<DeviceProfile> =
        listOf(
            DeviceProfile(roDevice = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roProduct = StringDecoder.decodeString(""), roRelease = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roDevice = StringDecoder.decodeString(""), roRelease = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roProduct = StringDecoder.decodeString(""), roRelease = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roProduct = StringDecoder.decodeString(""), roRelease = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roModel = StringDecoder.decodeString(""), roRelease = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roModel = StringDecoder.decodeString(""), roRelease = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roCpuAbi = StringDecoder.decodeString(""), roModel = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roHardware = StringDecoder.decodeString(""), cpuInfo = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roHardware = StringDecoder.decodeString(""), cpuInfo = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roHardware = StringDecoder.decodeString(""), cpuInfo = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roHardware = StringDecoder.decodeString(""), cpuInfo = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roBoard = StringDecoder.decodeString(""), cpuInfo = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
            DeviceProfile(roBoard = StringDecoder.decodeString(""), cpuInfo = StringDecoder.decodeString(""), assumedEmulatorBrand = StringDecoder.decodeString("")),
        )

    fun getMatchingProfiles(): List<DeviceProfile> {
        // Profiles are tested in table order and the result keeps that order; each call reruns all
        // tests, and an empty list means no profile matched.
        return profiles.filter { it.matchesEmulatorProfile() }
    }

    /**
     * A null field is not part of the profile: it is neither tested, counted nor written to JSON.
     * assumedEmulatorBrand takes no part in matching or toJson and only labels the profile for
     * callers.
     */
    class DeviceProfile(
        val roProduct: String? = null,
        val roHardware: String? = null,
        val roBoard: String? = null,
        val roCpuAbi: String? = null,
        val roDevice: String? = null,
        val roModel: String? = null,
        val roRelease: String? = null,
        val cpuInfo: String? = null,
        @JvmField var assumedEmulatorBrand: String? = null
    ) {
        /**
         * Computed once at construction from val fields that cannot change afterwards, so it stays
         * in step with the checks in matchesEmulatorProfile.
         */
        private val expectedCount: Int = countNonNullFields()
        /**
         * Holds only the count from the latest matchesEmulatorProfile call.
         */
        private var matchCount: Int = 0

        // The profile matches when every property it sets was found on the device.
        fun matchesEmulatorProfile(): Boolean {
            // Without this reset a second call would keep counting from the first, so a two-field
            // profile that passed both tests would reach 4 and never equal expectedCount again.
            matchCount = 0
            // Product, hardware, board and cpuInfo use substring tests, device, model and release
            // use exact equality, and the ABI uses array membership; each test is gated by its
            // null check, so unset fields add nothing.
            if (roProduct != null && productContains(roProduct)) matchCount++
            if (roHardware != null && hardwareContains(roHardware)) matchCount++
            if (roBoard != null && boardContains(roBoard)) matchCount++
            if (roCpuAbi != null && abiSupported(roCpuAbi)) matchCount++
            if (roDevice != null && deviceEquals(roDevice)) matchCount++
            if (roModel != null && modelEquals(roModel)) matchCount++
            if (roRelease != null && releaseEquals(roRelease)) matchCount++
            if (cpuInfo != null && cpuInfoContains(cpuInfo)) matchCount++

            return matchCount == expectedCount
        }

        private fun countNonNullFields(): Int {
            // listOfNotNull drops unset fields, so a profile with only roHardware and cpuInfo
            // yields 2.
            return listOfNotNull(roProduct, roHardware, roBoard, roCpuAbi, roDevice, roModel, roRelease, cpuInfo).size
        }

        private fun productContains(value: String): Boolean {
            // A Build field that is absent on the running platform raises NoSuchFieldError, and
            // the catch turns that into a failed test instead of a crash.
            return try {
                // A null Build.PRODUCT gives false through the elvis operator; contains is
                // case-sensitive, so the expected value may sit anywhere in the product name but
                // must have the same case.
                Build.PRODUCT?.contains(value) ?: false
            } catch (e: NoSuchFieldError) {
                StringDecoder.decodeString("")
                StringDecoder.decodeString(StringDecoder.preDecode(""))
                false
            }
        }

        private fun hardwareContains(value: String): Boolean {
            return try {
                // Same pattern as productContains, applied to Build.HARDWARE.
                Build.HARDWARE?.contains(value) ?: false
            } catch (e: NoSuchFieldError) {
                StringDecoder.decodeString("")
                StringDecoder.decodeString(StringDecoder.preDecode(""))
                false
            }
        }

        private fun boardContains(value: String): Boolean {
            return try {
                // Same pattern, applied to Build.BOARD.
                Build.BOARD?.contains(value) ?: false
            } catch (e: NoSuchFieldError) {
                StringDecoder.decodeString("")
                StringDecoder.decodeString(StringDecoder.preDecode(""))
                false
            }
        }

        private fun abiSupported(value: String): Boolean {
            return try {
                // Array contains compares whole elements, so the value must equal one listed ABI
                // exactly; a prefix of an ABI name does not match.
                Build.SUPPORTED_ABIS?.contains(value) ?: false
            } catch (e: NoSuchFieldError) {
                StringDecoder.decodeString("")
                StringDecoder.decodeString(StringDecoder.preDecode(""))
                false
            }
        }

        private fun deviceEquals(value: String): Boolean {
            return try {
                // Kotlin == checks for null before calling equals, so a null Build.DEVICE gives
                // false instead of throwing.
                value == Build.DEVICE
            } catch (e: NoSuchFieldError) {
                StringDecoder.decodeString("")
                StringDecoder.decodeString(StringDecoder.preDecode(""))
                false
            }
        }

        private fun modelEquals(value: String): Boolean {
            return try {
                // Exact, case-sensitive comparison with Build.MODEL.
                value == Build.MODEL
            } catch (e: NoSuchFieldError) {
                StringDecoder.decodeString("")
                StringDecoder.decodeString(StringDecoder.preDecode(""))
                false
            }
        }

        private fun releaseEquals(value: String): Boolean {
            return try {
                // Compares against the full release string, so an expected value that names only
                // the major version fails when the device reports a longer release string.
                Build.VERSION.RELEASE == value
            } catch (e: NoSuchFieldError) {
                StringDecoder.decodeString("")
                StringDecoder.decodeString(StringDecoder.preDecode(""))
                false
            }
        }

        private fun cpuInfoContains(value: String): Boolean {
            // The file is read and parsed on every call, so each cpuInfo profile costs one full
            // read; if the file cannot be read, the map is empty and the method returns false.
            val props = readPropertyFile()

            // Three keys are tried in order and the first value containing the expected text wins;
            // a missing key is skipped rather than ending the search.
            val firstCandidate = props[StringDecoder.decodeString("")]
            if (firstCandidate != null && firstCandidate.contains(value)) {
                return true
            }

            val secondCandidate = props[StringDecoder.decodeString(StringDecoder.preDecode(""))]
            if (secondCandidate != null && secondCandidate.contains(value)) {
                return true
            }

            val thirdCandidate = props[StringDecoder.decodeString(StringDecoder.preDecode(""))]
            if (thirdCandidate != null && thirdCandidate.contains(value)) {
                return true
            }

            return false
        }

        // region Other methods

        private fun readPropertyFile(): Map<String, String> {
            // A later line with the same key overwrites the earlier entry.
            val properties = mutableMapOf<String, String>()

            try {
                // If the file is missing or unreadable, the exception is caught below and an empty
                // map comes back.
                val reader = Scanner(File(StringDecoder.decodeString("")))

                while (reader.hasNextLine()) {
                    val line = reader.nextLine()
                    // Only the first two pieces are used, so in a line with two separators the
                    // value keeps just the text between them and drops the rest.
                    val keyValue = line.split(StringDecoder.decodeString(StringDecoder.preDecode("")))

                    // A line without a separator splits into one piece and is skipped.
                    if (keyValue.size > 1) {
                        // Trimming every char up to the space character removes spaces, tabs and
                        // other control characters from both ends of key and value.
                        val key = keyValue[0].trim { it <= ' ' }
                        val value = keyValue[1].trim { it <= ' ' }
                        properties[key] = value
                    }
                }
                reader.close()
            } catch (e: Exception) {
            }

            // If reading fails partway, the entries parsed before the failure are still returned.
            return properties
        }

        fun toJson(): JSONObject {
            // Keys appear only for set fields, so a two-criterion profile yields a two-entry
            // object; assumedEmulatorBrand is never written.
            val jsonObject = JSONObject()
            // A JSONException stops any further puts, and the object built up to that point is
            // returned.
            try {
                if (roProduct != null) jsonObject.put(StringDecoder.decodeString(""), roProduct)
                if (roHardware != null) jsonObject.put(StringDecoder.decodeString(""), roHardware)
                if (roBoard != null) jsonObject.put(StringDecoder.decodeString(""), roBoard)
                if (roCpuAbi != null) jsonObject.put(StringDecoder.decodeString(""), roCpuAbi)
                if (roDevice != null) jsonObject.put(StringDecoder.decodeString(""), roDevice)
                if (roModel != null) jsonObject.put(StringDecoder.decodeString(""), roModel)
                if (roRelease != null) jsonObject.put(StringDecoder.decodeString(""), roRelease)
                if (cpuInfo != null) jsonObject.put(StringDecoder.decodeString(""), cpuInfo)
            } catch (e: JSONException) {
            }

            return jsonObject
        }

        // endregion

        companion object {
            private val propertyKey1 = StringDecoder.decodeString("")
            private val propertyKey2 = StringDecoder.decodeString(StringDecoder.preDecode(""))
            private val propertyKey3 = StringDecoder.decodeString(StringDecoder.preDecode(""))
            private val propertyKey4 = StringDecoder.decodeString(StringDecoder.preDecode(""))
            private val propertyKey5 = StringDecoder.decodeString(StringDecoder.preDecode(""))
            private val propertyKey6 = StringDecoder.decodeString(StringDecoder.preDecode(""))
            private val propertyKey7 = StringDecoder.decodeString(StringDecoder.preDecode(""))
            private val propertyKey8 = StringDecoder.decodeString(StringDecoder.preDecode(""))
            private val propertyKey9 = StringDecoder.decodeString(StringDecoder.preDecode(""))
            private val propertyKey10 = StringDecoder.decodeString(StringDecoder.preDecode(""))
            private val propertyKey11 = StringDecoder.decodeString(StringDecoder.preDecode(""))
            private val propertyKey12 = StringDecoder.decodeString(StringDecoder.preDecode(""))
            private val propertyKey13 = StringDecoder.decodeString(StringDecoder.preDecode(""))
        }

    }

}
