package com.zallador.talsec.security;

/**
 * Constant configurations.
 */
public final class SecurityConstants {

    public static final String DEFAULT_PATH = StringDecoder.decodeString("");
    public static final String PATH_ONE = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public static final String PATH_TWO = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public static final String PATH_THREE = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public static final String PATH_FOUR = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public static final String PATH_FIVE = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public static final String[] PATHS_GROUP_ONE = {
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString(""))
    };
    public static final String[] PATHS_GROUP_TWO = {
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString(""))
    };

    public static final String[] PATHS_GROUP_THREE = {
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
    };

    public static final String[] PATHS_GROUP_FOUR = {
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
    };

    public static final String[] PATHS_GROUP_FIVE = {
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
    };

    public static final String[] PATHS_GROUP_SIX = {
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
    };

    public static final String[] EMPTY_ARRAY = new String[]{};
}
