/*
 * Holds thirteen static integer values and two arrays of large integer identifiers, all assigned
 * once in the static initializer.
 */
package com.appnexus.opensdk;

public abstract class AttrIds {
    public static int defaultValue;
    public static int valueOne;
    public static int valueTwo;
    public static int valueThree;
    public static int valueFour;
    public static int valueSix;
    public static int valueSeven;
    public static int valueEight;
    public static int valueNine;
    public static int valueTen;
    public static int valueEleven;
    public static int valueTwelve;
    public static int valueThirteen;
    public static int[] attrIds;
    public static int[] attrIdsSubset;
    static {
        // The fields are not final, so these values hold only until other code reassigns them.
        defaultValue = 0;
        valueOne = 1;
        valueTwo = 2;
        valueThree = 3;
        valueFour = 4;
        valueSix = 6;
        valueSeven = 7;
        valueEight = 8;
        valueNine = 9;
        valueTen = 10;
        valueEleven = 11;
        valueTwelve = 12;
        valueThirteen = 13;
        // Fourteen identifiers in ascending order.
        attrIds = new int[]{2130968617, 2130968621, 2130968653, 2130969015, 2130969283, 2130969405, 2130969441,
                2130969486, 2130969521, 2130969533, 2130969653, 2130969780, 2130969781, 2130969782};
        // Each of these five entries also appears in attrIds, in the same ascending order.
        attrIdsSubset = new int[]{2130969283, 2130969405, 2130969441, 2130969533, 2130969653};
    }
}
