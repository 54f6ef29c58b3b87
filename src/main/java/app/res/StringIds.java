/*
 * Four integer string ids held in non-final static fields, set when the class initializes.
 */
package app.res;

public abstract class StringIds {
    public static int stringA;
    public static int stringB;
    public static int stringC;
    public static int stringD;

    static {
        stringA = 0x7f120005;
        stringB = 0x7f12023a;
        stringC = 0x7f120246;
        stringD = 0x7f120247;
    }
}
