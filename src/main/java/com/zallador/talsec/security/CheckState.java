/*
 * Holds the Flag constants. PreferenceStore.setFlag stores each flag under its name(), so renaming
 * a constant changes the key it is stored under.
 */
package com.zallador.talsec.security;

public final class CheckState {
    // the flags a check leaves in the PreferenceStore
    public enum Flag {
        FIRST_FLAG, SECOND_FLAG, STORED_FLAG, PREFERENCE_CHECK, THREAT_CHECK,
        TOGGLE, SECONDARY, SECONDARY_TOGGLE, PRIMARY_SCAN, SECONDARY_SCAN
    }
}
