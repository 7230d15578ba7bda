/*
 * Holds the string name of this package's C2D_MESSAGE permission.
 */
package com.lanretix.tantan.mm;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.lanretix.tantan.mm.permission.C2D_MESSAGE";
    }
}
