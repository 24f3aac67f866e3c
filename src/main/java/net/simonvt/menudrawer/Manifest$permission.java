/*
 * Holds a message permission name as a string constant.
 */
package net.simonvt.menudrawer;

public final class Manifest$permission {

    public static final String C2D_MESSAGE = "kz.ixtavio.permission.C2D_MESSAGE";
}
