/*
 * Holds fixed string tables that other code reads: path strings, arrays of binaries, commands,
 * directories and names, eleven HOOK_CLASS strings, several emulator lists, and a table of
 * name-to-values pairs. Except for EMPTY_ARRAY, every value is computed when the class is
 * initialized, in one of three ways: decodeString over prepareString output, xorDecode over
 * hexToBytes output, or, for DEFAULT_PATH and HOOK_CLASS_A, decodeString alone. The class declares
 * only static fields, so Java's top-to-bottom order of static initializers is the only call order
 * involved.
 */
package com.zallador.talsec.security;

/**
 * Constant configurations.
 */
public final class SecurityConstants {

    /**
     * None of these fields is a compile-time constant, because each comes from a method call, so
     * the first read of any one field runs every initializer in the class. If a decode call throws
     * during that run, the JVM raises ExceptionInInitializerError, and every later access fails
     * with NoClassDefFoundError. DEFAULT_PATH goes through decodeString alone, while PATH_ONE to
     * PATH_FIVE first pass their input through prepareString.
     */
    public static final String DEFAULT_PATH = StringDecoder.decodeString("");
    /**
     * The five numbered paths are separate fields, not an array, so code that reads them must name
     * each one. Adding a sixth path means adding a new field and changing readers to use it.
     */
    public static final String PATH_ONE = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public static final String PATH_TWO = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public static final String PATH_THREE = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public static final String PATH_FOUR = StringDecoder.decodeString(StringDecoder.prepareString(""));
    public static final String PATH_FIVE = StringDecoder.decodeString(StringDecoder.prepareString(""));
    /**
     * Three entries, decoded in the order written. Any reader that relies on an index depends on
     * this order, so reorder entries only together with such readers.
     */
    public static final String[] ROOT_BINARIES = {
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString(""))
    };
    /**
     * Also three entries, the same length as ROOT_BINARIES. Nothing in this class ties the two
     * arrays together, so code that walks them in step relies on both lengths staying equal.
     */
    public static final String[] FILE_LOOKUP_COMMANDS = {
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString(""))
    };

    /**
     * Six entries. The comma after the last one is legal in a Java array initializer and adds no
     * element, so SU_PATHS.length is 6, not 7.
     */
    public static final String[] SU_PATHS = {
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
    };

    /**
     * Sixteen entries, again ending in a trailing comma that adds nothing, so the length is 16.
     */
    public static final String[] BINARY_DIRECTORIES = {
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

    /**
     * Twelve entries, with the same trailing comma as the two arrays above, so the length is 12.
     */
    public static final String[] ROOT_DIRECTORIES = {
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

    /**
     * Fifty-two entries, the largest table in the class, each decoded through prepareString and
     * decodeString. That cost is paid once, on first access to any field of the class, even an
     * unrelated one such as EMPTY_ARRAY. No other field here refers to this array, so adding or
     * removing a name changes only its length.
     */
    public static final String[] DANGEROUS_NAMES = {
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

    /**
     * Not decoded, so it is ready without any decoder call. With length 0 it has no elements to
     * alter, and one shared instance serves every reader.
     */
    public static final String[] EMPTY_ARRAY = new String[]{};

    /**
     * Decoded by decodeString alone, unlike the other ten HOOK_CLASS fields, which pass hexToBytes
     * output to xorDecode.
     */
    public static final String HOOK_CLASS_A = StringDecoder.decodeString("");
    /**
     * From here to the end of the class, every string is built by passing hexToBytes output to
     * xorDecode. HOOK_CLASS_B to HOOK_CLASS_K are ten single fields rather than an array, so
     * readers must name each one.
     */
    public static final String HOOK_CLASS_B = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String HOOK_CLASS_C = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String HOOK_CLASS_D = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String HOOK_CLASS_E = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String HOOK_CLASS_F = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String HOOK_CLASS_G = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String HOOK_CLASS_H = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String HOOK_CLASS_I = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String HOOK_CLASS_J = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String HOOK_CLASS_K = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));

    /**
     * Ten entries. This array and the six emulator arrays after it have lengths 10, 5, 8, 9, 7, 7
     * and 4, and nothing in this class pairs them by index.
     */
    public static final String[] EMULATOR_MANUFACTURERS = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    /**
     * Five entries, decoded in the order written, like every array in this class.
     */
    public static final String[] EMULATOR_DEVICES = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    /**
     * Eight entries, built by the same hexToBytes and xorDecode route as the arrays around it.
     */
    public static final String[] EMULATOR_PRODUCTS = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    /**
     * Nine entries. It is independent of EMULATOR_MANUFACTURERS, so a value may appear in both
     * without any link between them.
     */
    public static final String[] EMULATOR_BRANDS = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    /**
     * Seven entries, the same count as EMULATOR_HARDWARE below, though the two arrays are not
     * paired by index.
     */
    public static final String[] EMULATOR_MODELS = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    /**
     * Seven entries, decoded after EMULATOR_MODELS because static initializers run in textual
     * order.
     */
    public static final String[] EMULATOR_HARDWARE = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    /**
     * Four entries, the shortest of the emulator string lists apart from EMULATOR_DIRECTORIES.
     */
    public static final String[] EMULATOR_FINGERPRINTS = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    /**
     * Eighteen NamedValues, each pairing one decoded name with a second argument. The first
     * thirteen carry arrays of 1, 1, 1, 1, 1, 1, 3, 2, 4, 3, 1, 4 and 5 decoded values, 28 values
     * in all, while the last five pass null instead of an array. Code that reads the second
     * argument therefore meets both non-empty arrays and null, and no entry here has an empty
     * array.
     */
    public static final NamedValues[] EMULATOR_PROPERTIES = {
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), new String[]{
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            }),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), null),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), null),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), null),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), null),
            new NamedValues(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), null)
    };

    /**
     * Two entries. As the last initializer in the class, this array is decoded after every other
     * field.
     */
    public static final String[] EMULATOR_DIRECTORIES = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };
}
