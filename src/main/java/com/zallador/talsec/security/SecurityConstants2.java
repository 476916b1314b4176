package com.zallador.talsec.security;

public final class SecurityConstants2 {
    public static final String stringConstA = StringDecoder.decodeString("");
    public static final String stringConstB = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String stringConstC = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String stringConstD = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String stringConstE = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String stringConstF = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String stringConstG = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String stringConstH = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String stringConstI = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String stringConstJ = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String stringConstK = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));

    public static final String[] tenValues = {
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

    public static final String[] fiveValues = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    public static final String[] eightValues = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    public static final String[] nineValues = {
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

    public static final String[] sevenValues = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    public static final String[] secondSevenValues = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    public static final String[] fourValues = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };

    public static final NamedValues[] namedValueGroups = {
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

    public static final String[] twoValues = {
            StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
            StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
    };
}
