/*
 * Holds integer view ids in public static fields of an abstract class, filled in by the static
 * initializer when the class is first initialized. Because the fields are not final, they are not
 * compile-time constants: they cannot serve as switch case labels, and any reassignment is seen by
 * every later reader. The values are assigned in order, Low A to Z and then High A to P, and they
 * rise strictly along that order, so no two fields share a value.
 */
package app.res;

public abstract class ViewIds {
    public static int viewHighA;
    public static int viewHighB;
    public static int viewHighC;
    public static int viewHighD;
    public static int viewHighE;
    public static int viewHighF;
    public static int viewHighG;
    public static int viewHighH;
    public static int viewHighI;
    public static int viewHighJ;
    public static int viewHighK;
    public static int viewHighL;
    public static int viewHighM;
    public static int viewHighN;
    public static int viewHighO;
    public static int viewHighP;
    public static int viewLowA;
    public static int viewLowB;
    public static int viewLowC;
    public static int viewLowD;
    public static int viewLowE;
    public static int viewLowF;
    public static int viewLowG;
    public static int viewLowH;
    public static int viewLowI;
    public static int viewLowJ;
    public static int viewLowK;
    public static int viewLowL;
    public static int viewLowM;
    public static int viewLowN;
    public static int viewLowO;
    public static int viewLowP;
    public static int viewLowQ;
    public static int viewLowR;
    public static int viewLowS;
    public static int viewLowT;
    public static int viewLowU;
    public static int viewLowV;
    public static int viewLowW;
    public static int viewLowX;
    public static int viewLowY;
    public static int viewLowZ;

    static {
        viewLowA = 0x7f090036;
        viewLowB = 0x7f090037;
        viewLowC = 0x7f090038;
        viewLowD = 0x7f09003b;
        viewLowE = 0x7f09003c;
        viewLowF = 0x7f09003e;
        viewLowG = 0x7f090042;
        viewLowH = 0x7f090044;
        viewLowI = 0x7f090045;
        viewLowJ = 0x7f09004f;
        viewLowK = 0x7f09007f;
        viewLowL = 0x7f0900c5;
        viewLowM = 0x7f0900c6;
        viewLowN = 0x7f0900d5;
        viewLowO = 0x7f0900d6;
        viewLowP = 0x7f0900dd;
        viewLowQ = 0x7f090100;
        viewLowR = 0x7f090138;
        viewLowS = 0x7f09018c;
        viewLowT = 0x7f0901d9;
        viewLowU = 0x7f090209;
        viewLowV = 0x7f09020a;
        viewLowW = 0x7f09020b;
        viewLowX = 0x7f090210;
        viewLowY = 0x7f090212;
        viewLowZ = 0x7f090213;
        // viewLowZ and viewHighA are adjacent values, so the two groups form one continuous rising
        // run.
        viewHighA = 0x7f090214;
        viewHighB = 0x7f090215;
        viewHighC = 0x7f090216;
        viewHighD = 0x7f090217;
        viewHighE = 0x7f090218;
        viewHighF = 0x7f090222;
        viewHighG = 0x7f090234;
        viewHighH = 0x7f09023c;
        viewHighI = 0x7f09024e;
        viewHighJ = 0x7f09024f;
        viewHighK = 0x7f090270;
        viewHighL = 0x7f090271;
        viewHighM = 0x7f090284;
        viewHighN = 0x7f090285;
        viewHighO = 0x7f090286;
        viewHighP = 0x7f09028b;
    }
}
