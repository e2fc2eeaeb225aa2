/*
 * Holds integer identifiers for string resources in non-final static fields, so any code can
 * reassign them at runtime. The values come in several runs of consecutive numbers with gaps
 * between the runs.
 */
package app.ids;

public abstract class StringIds {
    public static int stringOne = 2131820866;
    public static int stringTwo = 2131820867;
    public static int stringThree = 2131820868;
    public static int stringFour = 2131820876;
    public static int stringFive = 2131820877;
    public static int stringSix = 2131820878;
    public static int stringSeven = 2131820880;
    public static int stringEight = 2131820881;
    public static int stringNine = 2131820882;
    public static int stringTen = 2131820883;
    public static int stringEleven = 2131820884;
    public static int stringTwelve = 2131820885;
    public static int stringThirteen = 2131820886;
    public static int stringFourteen = 2131821063;
    public static int stringFifteen = 2131821064;
    public static int stringSixteen = 2131821065;
    public static int stringSeventeen = 2131821066;
    public static int stringEighteen = 2131821067;
    public static int stringNineteen = 2131821068;
    public static int stringTwenty = 2131821069;
    /**
     * Values do not follow from their neighbours by adding one, so each must be read from its own
     * field.
     */
    public static int stringTwentyOne = 2131821130;
}
