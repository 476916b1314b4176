package com.zallador.talsec.security;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Helper class for executing commands via java code.
 */


public class ShellExec {

    //Executes the command, returning null when anything fails
    public static String execOrNull(String command){
        try {
            return execForOutput(command);
        } catch (Exception ignored){
            return null;
        }
    }

    //Executes a command and returns the first token of its output
    public static String execForOutput(@NonNull String command) throws IOException {
        InputStream processOutStream = openProcessStream(command);
        if( processOutStream != null ) {
            return readFirstToken(processOutStream);
        } else {
            return null;
        }
    }

    //Invokes a static getter by reflection and parses its result as an integer
    public static Integer readStaticInt(String key){
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decodeString(""));
            Method getterMethod = targetClass.getMethod(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), String.class);
            Object result = getterMethod.invoke(null, key);
            if (result != null) {
                return Integer.parseInt((String) result);
            }
        } catch (Exception ignored) {
        }
        // Return a default value when either the result is null or an Exception is caught
        return 0;
    }

    //Reads output
    public static String readFirstToken(InputStream inputStream){
        try (Scanner scanner = new Scanner(inputStream)) {
            return scanner
                    .useDelimiter(StringDecoder.decodeString(""))
                    .next()
                    .trim();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    @Nullable
    public static InputStream openProcessStream(String command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);

        if (process == null) {
            return null;
        }
        return process.getInputStream();
    }
}
