/*
 * Pairs a name with an optional string array and bases equality on content, so two instances whose
 * arrays hold equal elements are equal, and two null arrays count as equal.
 */
package com.zallador.talsec.security

data class NamedValues ( @JvmField val name: String, @JvmField val value: Array<String>?) {
    override fun toString() = StringDecoder.decodeString("") + name + StringDecoder.decodeString(StringDecoder.preDecode("")) + value.contentToString() + ""
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedValues) return false

        if (name != other.name) return false
        if (!value.contentEquals(other.value)) return false

        return true
    }
    override fun hashCode(): Int {
        var result = name.hashCode()
        // A null array hashes as 0, which keeps hashCode consistent with equals treating two null
        // arrays as equal.
        result = 31 * result + (value?.contentHashCode() ?: 0)
        return result
    }
}
