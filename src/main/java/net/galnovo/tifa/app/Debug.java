/*
 * Process-wide mutable flags; TIFA.setDebug writes isDebug, and init and deployment read it.
 */
package net.galnovo.tifa.app;

public class Debug {

    public static boolean isDebug = false;
    public static boolean isWebDebug = true;
}
