/*
 * Matches by substring, so "ro" is found in "root,hooks", and an empty feature always matches.
 */
package com.zallador.talsec.security;

public final class FeatureToggle {
    public static boolean isEnabled(String features, String feature) {
        return features.contains(feature);
    }
}
