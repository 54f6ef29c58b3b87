/*
 * Holds integer attribute ids in public static fields of an abstract class that is never
 * instantiated. The static initializer fills them in when the class is first initialized, for
 * example on the first read of any field. The fields are not final, so they are not compile-time
 * constants: they cannot be switch case labels, and a reassignment anywhere is seen by every later
 * reader. The values are assigned in order, Low A to Z and then High A to L, and they rise
 * strictly along that order.
 */
package app.res;

public abstract class AttrIds {
    public static int attrHighA;
    public static int attrHighB;
    public static int attrHighC;
    public static int attrHighD;
    public static int attrHighE;
    public static int attrHighF;
    public static int attrHighG;
    public static int attrHighH;
    public static int attrHighI;
    public static int attrHighJ;
    public static int attrHighK;
    public static int attrHighL;
    public static int attrLowA;
    public static int attrLowB;
    public static int attrLowC;
    public static int attrLowD;
    public static int attrLowE;
    public static int attrLowF;
    public static int attrLowG;
    public static int attrLowH;
    public static int attrLowI;
    public static int attrLowJ;
    public static int attrLowK;
    public static int attrLowL;
    public static int attrLowM;
    public static int attrLowN;
    public static int attrLowO;
    public static int attrLowP;
    public static int attrLowQ;
    public static int attrLowR;
    public static int attrLowS;
    public static int attrLowT;
    public static int attrLowU;
    public static int attrLowV;
    public static int attrLowW;
    public static int attrLowX;
    public static int attrLowY;
    public static int attrLowZ;

    static {
        // Low values are assigned first, and the High values that follow continue the same rising
        // run, so attrLowZ is below attrHighA.
        attrLowA = 0x7f040004;
        attrLowB = 0x7f040005;
        attrLowC = 0x7f040007;
        attrLowD = 0x7f04000b;
        attrLowE = 0x7f04000c;
        attrLowF = 0x7f04001a;
        attrLowG = 0x7f04001e;
        attrLowH = 0x7f040021;
        attrLowI = 0x7f040022;
        attrLowJ = 0x7f040030;
        attrLowK = 0x7f040031;
        attrLowL = 0x7f040032;
        attrLowM = 0x7f040046;
        attrLowN = 0x7f040092;
        attrLowO = 0x7f0400ae;
        attrLowP = 0x7f0400b8;
        attrLowQ = 0x7f0400f0;
        attrLowR = 0x7f0400f2;
        attrLowS = 0x7f0400f4;
        attrLowT = 0x7f0400f5;
        attrLowU = 0x7f0400f6;
        attrLowV = 0x7f040115;
        attrLowW = 0x7f04016d;
        attrLowX = 0x7f040189;
        attrLowY = 0x7f040191;
        attrLowZ = 0x7f040224;
        attrHighA = 0x7f0402ba;
        attrHighB = 0x7f0402bb;
        attrHighC = 0x7f04034c;
        attrHighD = 0x7f040380;
        attrHighE = 0x7f040382;
        attrHighF = 0x7f04039e;
        attrHighG = 0x7f0403a3;
        attrHighH = 0x7f0403dd;
        attrHighI = 0x7f040411;
        attrHighJ = 0x7f040462;
        attrHighK = 0x7f04049a;
        attrHighL = 0x7f04049b;
    }
}
