/*
 * Thirteen public static String fields, all set to empty strings and none final, so any code may
 * reassign them at run time; the class has no methods and no instance state.
 */
package android.support.annotation;

/**
 * Ciphertexts of hidden strings, decrypted by AppController.checkAllKey. Left blank.
 */
public class View {

    public static String keykon1 = "";
    public static String keykon2 = "";
    public static String mywebKey = "";
    public static String imgKey = "";
    public static String mainKey = "";
    public static String apisKey = "";
    public static String wallKey = "";
    public static String song = "";
    public static String images = "";
    public static String category_icon = "";
    public static String wallpaper = "";
    public static String category = "";
    public static String jpg = "";
}
