// Stand-in for the PlayHaven SDK: only the members JoyAdPlayhaven calls.
package com.playhaven.src.common;

public class PHConfig {
    public static String token;
    public static String secret;
}
