/*
 * Declares public static int positions and public static int arrays of attribute ids. There are no
 * methods, so callers read the fields directly and no call order applies. Each ATTRS array lists
 * its ids in ascending order and is named after its first, smallest id. A _n suffix is added when
 * several arrays start with the same id, and the two EMPTY arrays have no first id. Each INDEX
 * field's value is written into its name, and nothing here pairs an INDEX field with an array, so
 * a position means something only against an array longer than it. All these fields are mutable
 * static state shared by every reader.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the attribute indices into them.
 */
public abstract class ResourceIds {
    // @formatter:off

    public static int INDEX_6_1 = 6;
    /**
     * INDEX names follow INDEX_<value>_<n>. The first number is the value held and the second
     * counts the fields holding that value. INDEX_28_1 here, INDEX_28_2 and INDEX_28_3 therefore
     * all hold 28 and act as the same number wherever they are used.
     */
    public static int INDEX_28_1 = 28;
    /**
     * None of these fields is final, so none is a compile-time constant. They cannot be case
     * labels in a switch, and other classes read the current value at run time instead of a copy
     * fixed when they were compiled. An assignment to one is seen by every reader of the field.
     */
    public static int INDEX_1_1 = 1;
    public static int INDEX_3_1 = 3;
    public static int INDEX_2_1 = 2;
    public static int INDEX_5_1 = 5;
    public static int INDEX_8_1 = 8;
    /**
     * A position of 49 is in range only for an array of at least 50 entries, such as
     * ATTRS_16842839 with 127. ATTRS_2130968664_1 has 29 entries ending at position 28, so reading
     * position 49 there throws ArrayIndexOutOfBoundsException.
     */
    public static int INDEX_49_1 = 49;
    public static int INDEX_7_1 = 7;
    public static int INDEX_29_1 = 29;
    public static int INDEX_4_1 = 4;
    public static int INDEX_6_2 = 6;
    public static int INDEX_9_1 = 9;
    /**
     * A static int with no initializer starts at 0. This field and every other INDEX_0_n, from
     * INDEX_0_1 to INDEX_0_42, therefore hold 0. Position 0 is the first entry, which in every
     * non-empty array is the id that names the array; ATTRS_16843071_1[0], for instance, is
     * 16843071.
     */
    public static int INDEX_0_1;
    public static int INDEX_50_1 = 50;
    public static int INDEX_8_2 = 8;
    public static int INDEX_30_1 = 30;
    public static int INDEX_5_2 = 5;
    public static int INDEX_0_2;
    public static int INDEX_7_2 = 7;
    public static int INDEX_51_1 = 51;
    public static int INDEX_9_2 = 9;
    public static int INDEX_31_1 = 31;
    public static int INDEX_7_3 = 7;
    /**
     * Position 1 is the second id of an array. It exists only in arrays of two or more entries, so
     * it works with ATTRS_2130968699_1 but throws with the one-entry ATTRS_2130968699_2.
     */
    public static int INDEX_1_2 = 1;
    public static int INDEX_8_3 = 8;
    public static int INDEX_0_3;
    public static int INDEX_52_1 = 52;
    public static int INDEX_10_1 = 10;
    public static int INDEX_32_1 = 32;
    public static int INDEX_0_4;
    public static int INDEX_8_4 = 8;
    public static int INDEX_2_2 = 2;
    public static int INDEX_9_3 = 9;
    public static int INDEX_1_3 = 1;
    public static int INDEX_53_1 = 53;
    public static int INDEX_11_1 = 11;
    public static int INDEX_33_1 = 33;
    public static int INDEX_1_4 = 1;
    public static int INDEX_9_4 = 9;
    public static int INDEX_2_3 = 2;
    public static int INDEX_54_1 = 54;
    public static int INDEX_0_5;
    public static int INDEX_12_1 = 12;
    public static int INDEX_34_1 = 34;
    public static int INDEX_2_4 = 2;
    public static int INDEX_10_2 = 10;
    public static int INDEX_0_6;
    public static int INDEX_3_2 = 3;
    public static int INDEX_55_1 = 55;
    public static int INDEX_1_5 = 1;
    public static int INDEX_13_1 = 13;
    public static int INDEX_35_1 = 35;
    public static int INDEX_1_6 = 1;
    public static int INDEX_2_5 = 2;
    public static int INDEX_4_2 = 4;
    public static int INDEX_56_1 = 56;
    public static int INDEX_2_6 = 2;
    public static int INDEX_14_1 = 14;
    public static int INDEX_36_1 = 36;
    public static int INDEX_0_7;
    public static int INDEX_2_7 = 2;
    public static int INDEX_3_3 = 3;
    public static int INDEX_5_3 = 5;
    public static int INDEX_57_1 = 57;
    public static int INDEX_3_4 = 3;
    public static int INDEX_15_1 = 15;
    public static int INDEX_37_1 = 37;
    public static int INDEX_0_8;
    public static int INDEX_1_7 = 1;
    public static int INDEX_4_3 = 4;
    public static int INDEX_6_3 = 6;
    public static int INDEX_58_1 = 58;
    public static int INDEX_4_4 = 4;
    public static int INDEX_16_1 = 16;
    public static int INDEX_39_1 = 39;
    public static int INDEX_1_8 = 1;
    public static int INDEX_2_8 = 2;
    public static int INDEX_0_9;
    public static int INDEX_5_4 = 5;
    public static int INDEX_7_4 = 7;
    public static int INDEX_59_1 = 59;
    public static int INDEX_5_5 = 5;
    public static int INDEX_17_1 = 17;
    public static int INDEX_40_1 = 40;
    public static int INDEX_2_9 = 2;
    public static int INDEX_3_5 = 3;
    public static int INDEX_1_9 = 1;
    public static int INDEX_6_4 = 6;
    public static int INDEX_0_10;
    public static int INDEX_8_5 = 8;
    public static int INDEX_60_1 = 60;
    public static int INDEX_6_5 = 6;
    public static int INDEX_18_1 = 18;
    public static int INDEX_41_1 = 41;
    public static int INDEX_3_6 = 3;
    public static int INDEX_4_5 = 4;
    public static int INDEX_2_10 = 2;
    public static int INDEX_1_10 = 1;
    public static int INDEX_9_5 = 9;
    public static int INDEX_61_1 = 61;
    public static int INDEX_7_5 = 7;
    public static int INDEX_19_1 = 19;
    public static int INDEX_4_6 = 4;
    public static int INDEX_5_6 = 5;
    public static int INDEX_3_7 = 3;
    public static int INDEX_0_11;
    public static int INDEX_2_11 = 2;
    public static int INDEX_10_3 = 10;
    public static int INDEX_64_1 = 64;
    public static int INDEX_8_6 = 8;
    public static int INDEX_20_1 = 20;
    public static int INDEX_0_12;
    public static int INDEX_6_6 = 6;
    public static int INDEX_4_7 = 4;
    public static int INDEX_2_12 = 2;
    public static int INDEX_3_8 = 3;
    public static int INDEX_11_2 = 11;
    public static int INDEX_65_1 = 65;
    public static int INDEX_9_6 = 9;
    public static int INDEX_21_1 = 21;
    public static int INDEX_0_13;
    public static int INDEX_1_11 = 1;
    public static int INDEX_7_6 = 7;
    public static int INDEX_3_9 = 3;
    public static int INDEX_4_8 = 4;
    public static int INDEX_12_2 = 12;
    public static int INDEX_66_1 = 66;
    public static int INDEX_10_4 = 10;
    public static int INDEX_23_1 = 23;
    public static int INDEX_1_12 = 1;
    public static int INDEX_0_14;
    public static int INDEX_8_7 = 8;
    public static int INDEX_4_9 = 4;
    public static int INDEX_5_7 = 5;
    public static int INDEX_13_2 = 13;
    public static int INDEX_67_1 = 67;
    public static int INDEX_11_3 = 11;
    public static int INDEX_2_13 = 2;
    public static int INDEX_0_15;
    public static int INDEX_1_13 = 1;
    public static int INDEX_9_7 = 9;
    public static int INDEX_5_8 = 5;
    public static int INDEX_6_7 = 6;
    public static int INDEX_14_2 = 14;
    public static int INDEX_68_1 = 68;
    public static int INDEX_12_3 = 12;
    public static int INDEX_1_14 = 1;
    public static int INDEX_2_14 = 2;
    public static int INDEX_6_8 = 6;
    public static int INDEX_7_7 = 7;
    public static int INDEX_15_2 = 15;
    public static int INDEX_69_1 = 69;
    public static int INDEX_13_3 = 13;
    public static int INDEX_0_16;
    public static int INDEX_2_15 = 2;
    public static int INDEX_3_10 = 3;
    public static int INDEX_0_17;
    public static int INDEX_7_8 = 7;
    public static int INDEX_8_8 = 8;
    public static int INDEX_16_2 = 16;
    public static int INDEX_70_1 = 70;
    public static int INDEX_14_3 = 14;
    public static int INDEX_3_11 = 3;
    public static int INDEX_1_15 = 1;
    public static int INDEX_3_12 = 3;
    public static int INDEX_4_10 = 4;
    public static int INDEX_1_16 = 1;
    public static int INDEX_8_9 = 8;
    public static int INDEX_9_8 = 9;
    public static int INDEX_17_2 = 17;
    public static int INDEX_71_1 = 71;
    public static int INDEX_15_3 = 15;
    public static int INDEX_4_11 = 4;
    public static int INDEX_5_9 = 5;
    public static int INDEX_2_16 = 2;
    public static int INDEX_9_9 = 9;
    public static int INDEX_10_5 = 10;
    public static int INDEX_18_2 = 18;
    public static int INDEX_72_1 = 72;
    public static int INDEX_16_3 = 16;
    public static int INDEX_0_18;
    public static int INDEX_0_19;
    public static int INDEX_5_10 = 5;
    public static int INDEX_6_9 = 6;
    public static int INDEX_3_13 = 3;
    public static int INDEX_10_6 = 10;
    public static int INDEX_11_4 = 11;
    public static int INDEX_19_2 = 19;
    /**
     * 73 is the largest value any INDEX field holds and addresses the 74th entry. It fits
     * ATTRS_16842766_5, whose 74 entries end exactly at position 73, but it is past the end of
     * ATTRS_16842804_2, whose 22 entries stop at position 21.
     */
    public static int INDEX_73_1 = 73;
    public static int INDEX_17_3 = 17;
    public static int INDEX_1_17 = 1;
    public static int INDEX_6_10 = 6;
    public static int INDEX_4_12 = 4;
    public static int INDEX_11_5 = 11;
    public static int INDEX_12_4 = 12;
    public static int INDEX_20_2 = 20;
    public static int INDEX_18_3 = 18;
    public static int INDEX_2_17 = 2;
    public static int INDEX_7_9 = 7;
    public static int INDEX_0_20;
    public static int INDEX_5_11 = 5;
    public static int INDEX_12_5 = 12;
    public static int INDEX_13_4 = 13;
    public static int INDEX_21_2 = 21;
    public static int INDEX_0_21;
    public static int INDEX_19_3 = 19;
    public static int INDEX_0_22;
    public static int INDEX_8_10 = 8;
    public static int INDEX_1_18 = 1;
    public static int INDEX_6_11 = 6;
    public static int INDEX_13_5 = 13;
    public static int INDEX_14_4 = 14;
    public static int INDEX_22_1 = 22;
    public static int INDEX_1_19 = 1;
    public static int INDEX_20_3 = 20;
    public static int INDEX_1_20 = 1;
    public static int INDEX_0_23;
    public static int INDEX_9_10 = 9;
    public static int INDEX_2_18 = 2;
    public static int INDEX_7_10 = 7;
    public static int INDEX_14_5 = 14;
    public static int INDEX_15_4 = 15;
    public static int INDEX_23_2 = 23;
    public static int INDEX_2_19 = 2;
    public static int INDEX_21_3 = 21;
    public static int INDEX_3_14 = 3;
    public static int INDEX_1_21 = 1;
    public static int INDEX_10_7 = 10;
    public static int INDEX_3_15 = 3;
    public static int INDEX_11_6 = 11;
    public static int INDEX_15_5 = 15;
    public static int INDEX_16_4 = 16;
    public static int INDEX_24_1 = 24;
    public static int INDEX_22_2 = 22;
    public static int INDEX_4_13 = 4;
    public static int INDEX_2_20 = 2;
    public static int INDEX_11_7 = 11;
    public static int INDEX_4_14 = 4;
    public static int INDEX_12_6 = 12;
    public static int INDEX_16_5 = 16;
    public static int INDEX_17_4 = 17;
    public static int INDEX_25_1 = 25;
    public static int INDEX_23_3 = 23;
    public static int INDEX_5_12 = 5;
    public static int INDEX_3_16 = 3;
    public static int INDEX_12_7 = 12;
    public static int INDEX_5_13 = 5;
    public static int INDEX_17_5 = 17;
    public static int INDEX_18_4 = 18;
    public static int INDEX_26_1 = 26;
    public static int INDEX_0_24;
    public static int INDEX_24_2 = 24;
    public static int INDEX_6_12 = 6;
    public static int INDEX_4_15 = 4;
    public static int INDEX_15_6 = 15;
    public static int INDEX_6_13 = 6;
    public static int INDEX_0_25;
    public static int INDEX_18_5 = 18;
    public static int INDEX_19_4 = 19;
    public static int INDEX_27_1 = 27;
    public static int INDEX_1_22 = 1;
    public static int INDEX_25_2 = 25;
    public static int INDEX_7_11 = 7;
    public static int INDEX_5_14 = 5;
    public static int INDEX_16_6 = 16;
    public static int INDEX_7_12 = 7;
    public static int INDEX_1_23 = 1;
    public static int INDEX_19_5 = 19;
    public static int INDEX_20_4 = 20;
    public static int INDEX_28_2 = 28;
    public static int INDEX_2_21 = 2;
    public static int INDEX_26_2 = 26;
    public static int INDEX_8_11 = 8;
    public static int INDEX_6_14 = 6;
    public static int INDEX_8_12 = 8;
    public static int INDEX_2_22 = 2;
    public static int INDEX_20_5 = 20;
    public static int INDEX_21_4 = 21;
    public static int INDEX_29_2 = 29;
    public static int INDEX_3_17 = 3;
    public static int INDEX_9_11 = 9;
    public static int INDEX_7_13 = 7;
    public static int INDEX_0_26;
    public static int INDEX_9_12 = 9;
    public static int INDEX_3_18 = 3;
    public static int INDEX_21_5 = 21;
    public static int INDEX_22_3 = 22;
    public static int INDEX_30_2 = 30;
    public static int INDEX_4_16 = 4;
    public static int INDEX_1_24 = 1;
    public static int INDEX_10_8 = 10;
    public static int INDEX_8_13 = 8;
    public static int INDEX_10_9 = 10;
    public static int INDEX_4_17 = 4;
    public static int INDEX_0_27;
    public static int INDEX_22_4 = 22;
    public static int INDEX_23_4 = 23;
    public static int INDEX_31_2 = 31;
    public static int INDEX_5_15 = 5;
    public static int INDEX_2_23 = 2;
    public static int INDEX_11_8 = 11;
    public static int INDEX_9_13 = 9;
    public static int INDEX_11_9 = 11;
    public static int INDEX_6_15 = 6;
    public static int INDEX_23_5 = 23;
    public static int INDEX_24_3 = 24;
    public static int INDEX_32_2 = 32;
    public static int INDEX_6_16 = 6;
    public static int INDEX_3_19 = 3;
    public static int INDEX_12_8 = 12;
    public static int INDEX_10_10 = 10;
    public static int INDEX_12_9 = 12;
    public static int INDEX_7_14 = 7;
    public static int INDEX_0_28;
    public static int INDEX_24_4 = 24;
    public static int INDEX_25_3 = 25;
    public static int INDEX_33_2 = 33;
    public static int INDEX_7_15 = 7;
    public static int INDEX_0_29;
    public static int INDEX_4_18 = 4;
    public static int INDEX_13_6 = 13;
    public static int INDEX_11_10 = 11;
    public static int INDEX_13_7 = 13;
    public static int INDEX_8_14 = 8;
    public static int INDEX_1_25 = 1;
    public static int INDEX_25_4 = 25;
    public static int INDEX_26_3 = 26;
    public static int INDEX_34_2 = 34;
    public static int INDEX_8_15 = 8;
    public static int INDEX_1_26 = 1;
    public static int INDEX_5_16 = 5;
    public static int INDEX_14_6 = 14;
    public static int INDEX_12_10 = 12;
    public static int INDEX_0_30;
    public static int INDEX_14_7 = 14;
    public static int INDEX_9_14 = 9;
    public static int INDEX_26_4 = 26;
    public static int INDEX_35_2 = 35;
    public static int INDEX_2_24 = 2;
    public static int INDEX_6_17 = 6;
    public static int INDEX_15_7 = 15;
    public static int INDEX_13_8 = 13;
    public static int INDEX_1_27 = 1;
    public static int INDEX_15_8 = 15;
    public static int INDEX_10_11 = 10;
    public static int INDEX_27_2 = 27;
    public static int INDEX_0_31;
    public static int INDEX_36_2 = 36;
    public static int INDEX_3_20 = 3;
    public static int INDEX_7_16 = 7;
    public static int INDEX_16_7 = 16;
    public static int INDEX_14_8 = 14;
    public static int INDEX_2_25 = 2;
    public static int INDEX_16_8 = 16;
    public static int INDEX_0_32;
    public static int INDEX_28_3 = 28;
    public static int INDEX_1_28 = 1;
    public static int INDEX_37_2 = 37;
    public static int INDEX_4_19 = 4;
    public static int INDEX_8_16 = 8;
    public static int INDEX_17_6 = 17;
    public static int INDEX_15_9 = 15;
    public static int INDEX_19_6 = 19;
    public static int INDEX_29_3 = 29;
    public static int INDEX_2_26 = 2;
    public static int INDEX_38_1 = 38;
    public static int INDEX_5_17 = 5;
    public static int INDEX_9_15 = 9;
    public static int INDEX_18_6 = 18;
    public static int INDEX_16_9 = 16;
    public static int INDEX_20_6 = 20;
    public static int INDEX_3_21 = 3;
    public static int INDEX_39_2 = 39;
    public static int INDEX_6_18 = 6;
    public static int INDEX_19_7 = 19;
    public static int INDEX_17_7 = 17;
    public static int INDEX_21_6 = 21;
    public static int INDEX_0_33;
    public static int INDEX_0_34;
    public static int INDEX_4_20 = 4;
    public static int INDEX_40_2 = 40;
    public static int INDEX_7_17 = 7;
    public static int INDEX_20_7 = 20;
    public static int INDEX_18_7 = 18;
    public static int INDEX_1_29 = 1;
    public static int INDEX_0_35;
    public static int INDEX_5_18 = 5;
    public static int INDEX_41_2 = 41;
    public static int INDEX_8_17 = 8;
    public static int INDEX_21_7 = 21;
    public static int INDEX_19_8 = 19;
    public static int INDEX_0_36;
    public static int INDEX_1_30 = 1;
    public static int INDEX_6_19 = 6;
    public static int INDEX_42_1 = 42;
    public static int INDEX_0_37;
    public static int INDEX_22_5 = 22;
    public static int INDEX_20_8 = 20;
    public static int INDEX_1_31 = 1;
    public static int INDEX_0_38;
    public static int INDEX_2_27 = 2;
    public static int INDEX_7_18 = 7;
    public static int INDEX_43_1 = 43;
    public static int INDEX_1_32 = 1;
    public static int INDEX_23_6 = 23;
    public static int INDEX_21_8 = 21;
    public static int INDEX_2_28 = 2;
    public static int INDEX_1_33 = 1;
    public static int INDEX_0_39;
    public static int INDEX_3_22 = 3;
    public static int INDEX_8_18 = 8;
    public static int INDEX_44_1 = 44;
    public static int INDEX_0_40;
    public static int INDEX_2_29 = 2;
    public static int INDEX_24_5 = 24;
    public static int INDEX_22_6 = 22;
    public static int INDEX_3_23 = 3;
    public static int INDEX_1_34 = 1;
    public static int INDEX_4_21 = 4;
    public static int INDEX_9_16 = 9;
    public static int INDEX_45_1 = 45;
    public static int INDEX_1_35 = 1;
    public static int INDEX_3_24 = 3;
    public static int INDEX_25_5 = 25;
    public static int INDEX_23_7 = 23;
    public static int INDEX_2_30 = 2;
    public static int INDEX_5_19 = 5;
    public static int INDEX_10_12 = 10;
    public static int INDEX_46_1 = 46;
    public static int INDEX_2_31 = 2;
    public static int INDEX_4_22 = 4;
    public static int INDEX_26_5 = 26;
    public static int INDEX_1_36 = 1;
    public static int INDEX_0_41;
    public static int INDEX_3_25 = 3;
    public static int INDEX_6_20 = 6;
    public static int INDEX_12_11 = 12;
    public static int INDEX_47_1 = 47;
    public static int INDEX_5_20 = 5;
    public static int INDEX_27_3 = 27;
    public static int INDEX_0_42;
    public static int INDEX_2_32 = 2;
    public static int INDEX_1_37 = 1;
    public static int INDEX_4_23 = 4;
    public static int INDEX_7_19 = 7;
    public static int INDEX_14_9 = 14;
    /**
     * The INDEX fields are ordered neither by value nor by name, so a wanted value has to be found
     * by its name. Each initializer is a literal or the default 0, so moving a declaration changes
     * no value.
     */
    public static int INDEX_48_1 = 48;

    /**
     * 29 entries, positions 0 to 28. Position 28, the value of INDEX_28_1, reaches the last id,
     * 2130970326, and any position from 29 up is past the end. Position 13 holds 2130969177, which
     * ATTRS_2130968664_2 keeps at position 3, so a position worked out for one of these arrays
     * does not carry over to the other.
     */
    public static int[] ATTRS_2130968664_1 = new int[] { 2130968664, 2130968672, 2130968673, 2130968936, 2130968937,
            2130968938, 2130968939, 2130968940, 2130968941, 2130968983, 2130969003, 2130969004, 2130969040,
            2130969177, 2130969185, 2130969193, 2130969194, 2130969198, 2130969218, 2130969242, 2130969391,
            2130969528, 2130969589, 2130969601, 2130969602, 2130970165, 2130970169, 2130970312, 2130970326 };
    /**
     * A one-entry array whose only valid position, 0, holds 16842931. ATTRS_16842931_2 to
     * ATTRS_16842931_4 also start with that id but are separate objects of other lengths; the
     * suffix only keeps their names apart.
     */
    public static int[] ATTRS_16842931_1 = new int[] { 16842931 };
    public static int[] ATTRS_16843071_1 = new int[] { 16843071 };
    /**
     * Has length 0 and no first id, hence the EMPTY name. Every position, 0 included, throws
     * ArrayIndexOutOfBoundsException, so even an INDEX_0_n field cannot read it, and a loop over
     * it runs zero times. ATTRS_EMPTY_2 is a second, distinct zero-length array: comparing the two
     * with == gives false, while Arrays.equals gives true.
     */
    public static int[] ATTRS_EMPTY_1 = new int[] {};
    /**
     * Six entries. It shares 2130968664, 2130968672, 2130969177, 2130970169 and 2130970326 with
     * ATTRS_2130968664_1 and adds 2130968841, which that array lacks. Only the first two ids keep
     * the same positions, 0 and 1, in both arrays; 2130970169, for example, is at position 4 here
     * and 26 there.
     */
    public static int[] ATTRS_2130968664_2 = new int[] { 2130968664, 2130968672, 2130968841, 2130969177, 2130970169,
            2130970326 };
    /**
     * Two entries, so only positions 0 and 1 are valid, and any INDEX_2_n field used with it
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int[] ATTRS_2130969067 = new int[] { 2130969067, 2130969225 };
    /**
     * The ascending order shows here. 16842994 is smaller than 2130968745 and the larger ids after
     * it, so it comes first and gives the array its name. Eight entries, positions 0 to 7.
     */
    public static int[] ATTRS_16842994 = new int[] { 16842994, 2130968745, 2130968748, 2130969379, 2130969380,
            2130969524, 2130969704, 2130969724 };
    /**
     * Holds the same six ids in the same order as ATTRS_16843036_2, yet the two are separate array
     * objects. == between them is false and Arrays.equals is true, and a write to an element of
     * one leaves the other unchanged.
     */
    public static int[] ATTRS_16843036_1 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    /**
     * 16843161 is at position 1 here but at position 0 in ATTRS_16843161_1 and ATTRS_16843161_2.
     * Both of those start with it, which is why their names carry a suffix.
     */
    public static int[] ATTRS_16842960_1 = new int[] { 16842960, 16843161 };
    public static int[] ATTRS_16843161_1 = new int[] { 16843161, 16843849, 16843850, 16843851 };
    public static int[] ATTRS_16842964_1 = new int[] { 16842964, 16843919, 16844096, 2130969040, 2130969068, 2130969368,
            2130969369, 2130969370, 2130970155 };
    public static int[] ATTRS_2130970146 = new int[] { 2130970146, 2130970147, 2130970151, 2130970152 };
    public static int[] ATTRS_2130969363 = new int[] { 2130969363, 2130969364, 2130969365 };
    /**
     * A second zero-length array, distinct from ATTRS_EMPTY_1. Every position is out of range for
     * it as well.
     */
    public static int[] ATTRS_EMPTY_2 = new int[] {};
    public static int[] ATTRS_16843033 = new int[] { 16843033, 2130970134, 2130970309, 2130970310 };
    public static int[] ATTRS_16843074 = new int[] { 16843074, 2130970302, 2130970303, 2130970304 };
    /**
     * Seven entries. It is the first of eight arrays, ATTRS_16842804_1 to ATTRS_16842804_8, that
     * begin with 16842804. They differ in length and content, from three ids in ATTRS_16842804_4
     * and ATTRS_16842804_7 to 42 in ATTRS_16842804_3.
     */
    public static int[] ATTRS_16842804_1 = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
            16843667 };
    /**
     * 22 entries. Its last four ids, 2130969142, 2130969151, 2130970215 and 2130970271, sit at
     * positions 16, 17, 20 and 21 here. The 16-entry ATTRS_16842901 holds the same ids at
     * positions 12 to 15.
     */
    public static int[] ATTRS_16842804_2 = new int[] { 16842804, 2130968651, 2130968652, 2130968653, 2130968654,
            2130968655, 2130969020, 2130969021, 2130969022, 2130969023, 2130969025, 2130969026, 2130969027,
            2130969028, 2130969044, 2130969104, 2130969142, 2130969151, 2130969272, 2130969372, 2130970215,
            2130970271 };
    /**
     * 127 entries, positions 0 to 126, so every value held by an INDEX field, up to 73, is in
     * range for it.
     */
    public static int[] ATTRS_16842839 = new int[] { 16842839, 16842926, 2130968578, 2130968579, 2130968580,
            2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
            2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
            2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
            2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615, 2130968622, 2130968623,
            2130968624, 2130968625, 2130968649, 2130968717, 2130968737, 2130968738, 2130968739, 2130968740,
            2130968741, 2130968750, 2130968751, 2130968788, 2130968799, 2130968855, 2130968856, 2130968857,
            2130968859, 2130968860, 2130968861, 2130968862, 2130968887, 2130968889, 2130968911, 2130968951,
            2130969000, 2130969001, 2130969002, 2130969009, 2130969014, 2130969033, 2130969034, 2130969037,
            2130969038, 2130969039, 2130969193, 2130969211, 2130969375, 2130969376, 2130969377, 2130969378,
            2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388,
            2130969389, 2130969559, 2130969560, 2130969561, 2130969588, 2130969590, 2130969609, 2130969611,
            2130969612, 2130969613, 2130969673, 2130969674, 2130969675, 2130969676, 2130970126, 2130970127,
            2130970180, 2130970238, 2130970240, 2130970241, 2130970242, 2130970244, 2130970245, 2130970246,
            2130970247, 2130970258, 2130970259, 2130970329, 2130970330, 2130970332, 2130970333, 2130970402,
            2130970423, 2130970424, 2130970425, 2130970426, 2130970427, 2130970428, 2130970429, 2130970430,
            2130970431, 2130970432 };
    /**
     * 27 entries, positions 0 to 26. The ids run 2130968647, 2130968665, then 2130968676 to
     * 2130968680, and 2130968681 is skipped. As a result 2130968682 sits at position 7, not 8: any
     * id missing from a run shifts every later position down by one.
     */
    public static int[] ATTRS_2130968647 = new int[] { 2130968647, 2130968665, 2130968676, 2130968677, 2130968678,
            2130968679, 2130968680, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687,
            2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130969195, 2130969196, 2130969271,
            2130969452, 2130969458, 2130969535, 2130969537, 2130970399, 2130970400 };
    public static int[] ATTRS_16843065 = new int[] { 16843065, 2130969182, 2130969219, 2130969224, 2130969468,
            2130969693, 2130969695, 2130970342, 2130970345, 2130970352 };
    public static int[] ATTRS_2130968621 = new int[] { 2130968621, 2130968674, 2130969040, 2130969086, 2130969087,
            2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969186, 2130969464, 2130969527,
            2130969551, 2130969553, 2130969554, 2130969623 };
    public static int[] ATTRS_16843072 = new int[] { 16843072, 2130968926, 2130969236, 2130969680, 2130969688 };
    /**
     * 24 entries. It shares its first five ids, positions 0 to 4, with ATTRS_16843039_2, and the
     * two split at position 5: 2130968702 here, 2130968954 there. The pair 2130969680 and
     * 2130969688 sits at positions 21 and 22 here but at 6 and 7 in that array.
     */
    public static int[] ATTRS_16843039_1 = new int[] { 16843039, 16843040, 16843840, 2130968674, 2130968701, 2130968702,
            2130968703, 2130968704, 2130968705, 2130968707, 2130968708, 2130968709, 2130968710, 2130969160,
            2130969399, 2130969400, 2130969401, 2130969551, 2130969553, 2130969554, 2130969558, 2130969680,
            2130969688, 2130969692 };
    public static int[] ATTRS_2130968629 = new int[] { 2130968629 };
    public static int[] ATTRS_2130969608 = new int[] { 2130969608, 2130969691 };
    /**
     * 13 entries. Its first id is the lone entry of ATTRS_16843071_1, and its second, 16843072, is
     * the first id of ATTRS_16843072.
     */
    public static int[] ATTRS_16843071_2 = new int[] { 16843071, 16843072, 2130968762, 2130968763, 2130968764,
            2130968766, 2130968767, 2130968768, 2130968942, 2130968943, 2130968945, 2130968946, 2130968948 };
    public static int[] ATTRS_2130968770 = new int[] { 2130968770, 2130968771, 2130968772, 2130968773, 2130968774,
            2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780 };
    public static int[] ATTRS_16843016 = new int[] { 16843016, 2130968785, 2130968786, 2130968787 };
    public static int[] ATTRS_16842804_3 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
            16843237, 2130968791, 2130968792, 2130968796, 2130968797, 2130968800, 2130968801, 2130968802,
            2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968815,
            2130968816, 2130968817, 2130968819, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838,
            2130968839, 2130968840, 2130969056, 2130969183, 2130969199, 2130969203, 2130969633, 2130969680,
            2130969688, 2130969701, 2130970260, 2130970276 };
    /**
     * Seven entries. 2130969677 and 2130969726 sit at positions 4 and 6 here and at positions 2
     * and 3 in ATTRS_16842766_2, which also holds them.
     */
    public static int[] ATTRS_2130968790 = new int[] { 2130968790, 2130968811, 2130968812, 2130968813, 2130969677,
            2130969725, 2130969726 };
    public static int[] ATTRS_2130969220 = new int[] { 2130969220, 2130969222, 2130969223 };
    public static int[] ATTRS_2130968830 = new int[] { 2130968830, 2130968833 };
    public static int[] ATTRS_2130968831 = new int[] { 2130968831, 2130969430, 2130969678 };
    public static int[] ATTRS_2130968846 = new int[] { 2130968846, 2130968847, 2130968848, 2130968949, 2130969070,
            2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969085,
            2130969153, 2130969457, 2130969662, 2130969664, 2130970156, 2130970312, 2130970314, 2130970315,
            2130970322, 2130970325, 2130970328 };
    public static int[] ATTRS_2130969286 = new int[] { 2130969286, 2130969287 };
    public static int[] ATTRS_16843173_1 = new int[] { 16843173, 16843551, 16844359, 2130968630, 2130969267 };
    public static int[] ATTRS_16843015_1 = new int[] { 16843015, 2130968742, 2130968753, 2130968754 };
    /**
     * 124 entries and the first of six arrays that begin with 16842948. It holds every id from
     * 2130969291 through 2130969336, so within that run each next id is one position further on.
     * Outside the run, gaps between ids break that step.
     */
    public static int[] ATTRS_16842948_1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552,
            16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968634, 2130968637, 2130968696, 2130968697, 2130968698,
            2130968784, 2130968931, 2130968932, 2130969019, 2130969122, 2130969123, 2130969124, 2130969125,
            2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133,
            2130969134, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969173, 2130969291,
            2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
            2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
            2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
            2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
            2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
            2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969338, 2130969339, 2130969343,
            2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969353, 2130969367,
            2130969518, 2130969519, 2130969567, 2130969575, 2130969586, 2130969603, 2130969604, 2130969605,
            2130970355, 2130970357, 2130970359, 2130970413 };
    /**
     * Starts with the same id as ATTRS_16842948_1, but its second id is 16842965 where that array
     * has 16842960. From position 1 on, the two arrays place their shared ids at different
     * positions.
     */
    public static int[] ATTRS_16842948_2 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039,
            16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091,
            16844092, 2130968696, 2130968697, 2130968698, 2130968784, 2130968823, 2130968824, 2130968825,
            2130968826, 2130968827, 2130968928, 2130968931, 2130968932, 2130969122, 2130969123, 2130969124,
            2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
            2130969133, 2130969134, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969173,
            2130969279, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
            2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
            2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
            2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
            2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
            2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969338,
            2130969339, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349,
            2130969353, 2130969358, 2130969367 };
    public static int[] ATTRS_2130968934 = new int[] { 2130968934, 2130969581 };
    /**
     * Positions 0 to 12 match ATTRS_16842948_1. At position 13 this array inserts 16843189 and
     * 16843190, and further on it lacks 2130969309 and 2130969332, which that array holds. So from
     * position 13 on, a shared id generally sits at a different position in the two arrays.
     */
    public static int[] ATTRS_16842948_3 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190,
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968637, 2130968696, 2130968697,
            2130968698, 2130968784, 2130968927, 2130968931, 2130968932, 2130968999, 2130969019, 2130969122,
            2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130,
            2130969131, 2130969132, 2130969133, 2130969134, 2130969136, 2130969137, 2130969138, 2130969139,
            2130969140, 2130969173, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
            2130969305, 2130969306, 2130969307, 2130969308, 2130969310, 2130969311, 2130969312, 2130969313,
            2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
            2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
            2130969330, 2130969331, 2130969333, 2130969334, 2130969335, 2130969336, 2130969338, 2130969339,
            2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969353,
            2130969367, 2130969518, 2130969519, 2130969567, 2130969575, 2130969586, 2130969605, 2130970144,
            2130970357, 2130970359 };
    public static int[] ATTRS_2130969266 = new int[] { 2130969266, 2130970154 };
    public static int[] ATTRS_16842931_2 = new int[] { 16842931, 2130969283, 2130969284, 2130969285, 2130969337,
            2130969351, 2130969352 };
    public static int[] ATTRS_2130968646 = new int[] { 2130968646, 2130968977, 2130968978, 2130968979, 2130968980,
            2130968981, 2130968982, 2130968984, 2130968985, 2130968986, 2130969466 };
    public static int[] ATTRS_2130968643 = new int[] { 2130968643, 2130968644, 2130968693, 2130968854, 2130969024,
            2130969159, 2130970125, 2130970283 };
    /**
     * One entry, 2130969040, so only position 0 is valid. The same id also appears inside longer
     * arrays at other positions: 3 in ATTRS_16842964_1, 2 in ATTRS_2130968621 and 12 in
     * ATTRS_2130968664_1.
     */
    public static int[] ATTRS_2130969040 = new int[] { 2130969040 };
    public static int[] ATTRS_2130968844 = new int[] { 2130968844, 2130969040, 2130969078, 2130969079, 2130969183,
            2130969701, 2130969714 };
    public static int[] ATTRS_2130968699_1 = new int[] { 2130968699, 2130968700 };
    public static int[] ATTRS_16842766_1 = new int[] { 16842766, 2130968674, 2130968675, 2130968716, 2130969040,
            2130969056, 2130969093, 2130969094, 2130969183, 2130969197, 2130969455, 2130969596, 2130969633,
            2130969680, 2130969688, 2130969701, 2130970391 };
    /**
     * Holds only the first id of the two-entry ATTRS_2130968699_1. Position 1, which reads
     * 2130968700 in that array, throws here.
     */
    public static int[] ATTRS_2130968699_2 = new int[] { 2130968699 };
    public static int[] ATTRS_2130969253 = new int[] { 2130969253, 2130969373 };
    public static int[] ATTRS_2130969143 = new int[] { 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
            2130969148, 2130969149 };
    public static int[] ATTRS_16844082 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969141,
            2130969150, 2130969151, 2130969152, 2130970364 };
    public static int[] ATTRS_16843017 = new int[] { 16843017, 16843264, 2130969155 };
    public static int[] ATTRS_16842755_1 = new int[] { 16842755, 16842960, 16842961 };
    /**
     * Lacks the middle id of ATTRS_16842755_1, so 16842961 moves from position 2 there to position
     * 1 here. Position 2 is out of range for this two-entry array.
     */
    public static int[] ATTRS_16842755_2 = new int[] { 16842755, 16842961 };
    public static int[] ATTRS_16843165 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
            16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static int[] ATTRS_16843173_2 = new int[] { 16843173, 16844052 };
    public static int[] ATTRS_2130968632 = new int[] { 2130968632, 2130968711, 2130968735, 2130968950, 2130968972,
            2130969212, 2130969213, 2130969214, 2130969215, 2130969547, 2130969635, 2130969641, 2130969659,
            2130970416 };
    public static int[] ATTRS_2130969399 = new int[] { 2130969399, 2130969400, 2130969401, 2130969551, 2130969553,
            2130969554, 2130969556, 2130969558 };
    /**
     * 19 entries. 2130968976 sits at position 12 because the array opens with 16843551 through
     * 16843560, followed by 16843770 and 16843840.
     */
    public static int[] ATTRS_16843551_1 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968976, 2130969156, 2130969518,
            2130969520, 2130970355, 2130970357, 2130970359 };
    /**
     * 21 entries. It lacks 16843552 and 16843553, so 2130968976 sits at position 10 here, two
     * places earlier than in ATTRS_16843551_1.
     */
    public static int[] ATTRS_16843551_2 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968976, 2130969156, 2130969518, 2130969520,
            2130970357, 2130970359, 2130970418, 2130970419, 2130970420, 2130970421, 2130970422 };
    /**
     * 12 entries starting with 2130968976. That id is at position 0 here, position 12 in
     * ATTRS_16843551_1 and position 10 in ATTRS_16843551_2 and ATTRS_16843551_3.
     */
    public static int[] ATTRS_2130968976 = new int[] { 2130968976, 2130969019, 2130969156, 2130969264, 2130969520,
            2130969567, 2130969570, 2130969571, 2130969572, 2130969573, 2130970119, 2130970357 };
    /**
     * Matches ATTRS_16843551_2 at positions 0 to 15, then diverges. Position 16 holds 2130970417,
     * which that array lacks, so 2130970418 moves from position 16 there to 17 here. 2130970422,
     * the last id of that array, is absent here, which keeps both arrays at 21 entries.
     */
    public static int[] ATTRS_16843551_3 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968976, 2130969156, 2130969518, 2130969520,
            2130970357, 2130970359, 2130970417, 2130970418, 2130970419, 2130970420, 2130970421 };
    public static int[] ATTRS_2130969156 = new int[] { 2130969156, 2130969520, 2130969521, 2130969522, 2130969538,
            2130969540, 2130969541, 2130970361, 2130970362, 2130970363, 2130970410, 2130970411, 2130970412 };
    /**
     * Begins with 16842948, but its second id is 16842996, so it already differs from
     * ATTRS_16842948_1 at position 1. Within the run 2130969291 to 2130969336 it skips 2130969325,
     * which that array holds.
     */
    public static int[] ATTRS_16842948_4 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968696, 2130968697, 2130968698, 2130968784, 2130968931,
            2130968932, 2130969173, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
            2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
            2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
            2130969321, 2130969322, 2130969323, 2130969324, 2130969326, 2130969327, 2130969328, 2130969329,
            2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969338,
            2130969339, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349,
            2130969353, 2130969367, 2130969453, 2130969460, 2130969467, 2130969471 };
    public static int[] ATTRS_16842927_1 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969004,
            2130969012, 2130969462, 2130969699 };
    public static int[] ATTRS_16842931_3 = new int[] { 16842931, 16842996, 16842997, 16843137 };
    public static int[] ATTRS_2130969217 = new int[] { 2130969217, 2130969221, 2130970351 };
    public static int[] ATTRS_16843436 = new int[] { 16843436, 16843437 };
    public static int[] ATTRS_2130968667 = new int[] { 2130968667, 2130968668, 2130968669, 2130968670, 2130968674 };
    public static int[] ATTRS_2130969402 = new int[] { 2130969402, 2130969403, 2130969404, 2130969405, 2130969406,
            2130969407 };
    public static int[] ATTRS_16843296 = new int[] { 16843296, 16843916, 2130969032, 2130969720, 2130969721,
            2130969722, 2130969723 };
    public static int[] ATTRS_16842964_2 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
            2130968674, 2130968675, 2130968960, 2130969040, 2130969198, 2130969200, 2130969201, 2130969202,
            2130969204, 2130969205, 2130969633, 2130969680, 2130969688, 2130970157, 2130970158, 2130970327 };
    public static int[] ATTRS_16842766_2 = new int[] { 16842766, 2130968789, 2130969677, 2130969726 };
    public static int[] ATTRS_16843277 = new int[] { 16843277, 2130968674, 2130968987, 2130968988, 2130968989,
            2130968990, 2130969533, 2130969610, 2130970433, 2130970434, 2130970435 };
    public static int[] ATTRS_16843191 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969234, 2130969246,
            2130969247, 2130969254, 2130969255, 2130969260 };
    public static int[] ATTRS_16843237 = new int[] { 16843237, 2130968765, 2130968791, 2130968793, 2130968794,
            2130968795, 2130968796, 2130969633, 2130969680, 2130969688, 2130970148, 2130970157, 2130970158 };
    public static int[] ATTRS_16843015_2 = new int[] { 16843015, 2130968742, 2130968744, 2130968746, 2130968747,
            2130968753, 2130968781, 2130968798, 2130969057, 2130969064, 2130970394 };
    public static int[] ATTRS_2130970149 = new int[] { 2130970149, 2130970150 };
    public static int[] ATTRS_2130969005 = new int[] { 2130969005, 2130969010, 2130969011, 2130969013, 2130969273 };
    public static int[] ATTRS_2130968753 = new int[] { 2130968753, 2130970394 };
    /**
     * Two entries. The same pair, 2130969680 then 2130969688, appears side by side in many longer
     * arrays at different positions. ATTRS_16843093 holds 2130969680 without 2130969688.
     */
    public static int[] ATTRS_2130969680 = new int[] { 2130969680, 2130969688 };
    public static int[] ATTRS_2130970287 = new int[] { 2130970287, 2130970288, 2130970289, 2130970290, 2130970346,
            2130970347, 2130970348 };
    /**
     * Shares its last two ids, at positions 1 and 2, with ATTRS_16842804_4. Only position 0
     * differs, 16843958 here against 16842804 there, so the arrays carry different names.
     */
    public static int[] ATTRS_16843958 = new int[] { 16843958, 16844159, 2130969372 };
    public static int[] ATTRS_16842804_4 = new int[] { 16842804, 16844159, 2130969372 };
    public static int[] ATTRS_2130968674 = new int[] { 2130968674, 2130968832, 2130969265 };
    public static int[] ATTRS_2130969392 = new int[] { 2130969392, 2130969394, 2130969527, 2130970166, 2130970313 };
    /**
     * Six entries. 16842766 is at position 0 here and at position 1 in ATTRS_16842754_1. That
     * array also holds 16842960, 16843156, 16843230 and 16843231, but it has 16843233 where this
     * array ends with 16843232.
     */
    public static int[] ATTRS_16842766_3 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    public static int[] ATTRS_16842754_1 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
            16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611,
            2130968613, 2130968631, 2130968935, 2130969204, 2130969205, 2130969536, 2130969694, 2130970335 };
    public static int[] ATTRS_16842926 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969594, 2130970159 };
    public static int[] ATTRS_2130969472 = new int[] { 2130969472, 2130969473, 2130969474, 2130969475, 2130969476,
            2130969477 };
    public static int[] ATTRS_2130968634 = new int[] { 2130968634, 2130968637, 2130969019, 2130969517, 2130969519,
            2130969567, 2130969603, 2130969604, 2130969605, 2130970357 };
    public static int[] ATTRS_2130969539 = new int[] { 2130969539, 2130969542 };
    public static int[] ATTRS_2130968641 = new int[] { 2130968641, 2130968973, 2130969279, 2130969478, 2130969518,
            2130969702 };
    public static int[] ATTRS_2130968991 = new int[] { 2130968991, 2130969280 };
    public static int[] ATTRS_2130970212 = new int[] { 2130970212, 2130970213, 2130970214 };
    public static int[] ATTRS_16843093 = new int[] { 16843093, 16843097, 16843173, 2130969398, 2130969680 };
    public static int[] ATTRS_2130968614 = new int[] { 2130968614, 2130968674, 2130969040, 2130969232, 2130969233,
            2130969238, 2130969239, 2130969243, 2130969244, 2130969245, 2130969257, 2130969258, 2130969259,
            2130969260, 2130969270, 2130969463 };
    public static int[] ATTRS_2130969176 = new int[] { 2130969176, 2130969241, 2130969465, 2130969551, 2130969556,
            2130969558, 2130969680, 2130969688 };
    /**
     * 36 entries, positions 0 to 35. 2130969040 sits at position 8, after four ids starting with
     * 1684 and the three ids 2130968719, 2130969010, 2130969011 and 2130969030 that precede it in
     * ascending order.
     */
    public static int[] ATTRS_16842931_4 = new int[] { 16842931, 16842964, 16842973, 16843039, 2130968719,
            2130969010, 2130969011, 2130969030, 2130969040, 2130969176, 2130969233, 2130969235, 2130969237,
            2130969238, 2130969239, 2130969240, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969256, 2130969258, 2130969260, 2130969261, 2130969463,
            2130969680, 2130969688, 2130970160, 2130970161, 2130970162, 2130970163, 2130970336 };
    public static int[] ATTRS_2130968829 = new int[] { 2130968829, 2130970211 };
    public static int[] ATTRS_2130968648 = new int[] { 2130968648, 2130969016, 2130969017, 2130969018, 2130969371,
            2130969449, 2130969459, 2130969523, 2130969531, 2130969544, 2130969634, 2130970129, 2130970130,
            2130970131, 2130970132, 2130970133, 2130970337, 2130970338, 2130970339 };
    public static int[] ATTRS_16843126 = new int[] { 16843126, 16843465, 2130969546 };
    public static int[] ATTRS_2130970145 = new int[] { 2130970145 };
    public static int[] ATTRS_16842972 = new int[] { 16842972, 16843551, 2130969325, 2130969518, 2130970413 };
    public static int[] ATTRS_2130969430 = new int[] { 2130969430 };
    public static int[] ATTRS_2130969469 = new int[] { 2130969469, 2130970398 };
    public static int[] ATTRS_2130969550 = new int[] { 2130969550, 2130969557 };
    public static int[] ATTRS_16842948_5 = new int[] { 16842948, 16842987, 16842993, 2130969098, 2130969099,
            2130969100, 2130969101, 2130969102, 2130969281, 2130969631, 2130970124, 2130970135 };
    public static int[] ATTRS_2130969226 = new int[] { 2130969226 };
    public static int[] ATTRS_2130968706 = new int[] { 2130968706 };
    public static int[] ATTRS_16842804_5 = new int[] { 16842804, 16843087, 16843088, 2130968674, 2130968992,
            2130968994, 2130969040, 2130969154, 2130969184, 2130969527, 2130970157, 2130970158, 2130970311 };
    public static int[] ATTRS_16842804_6 = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
            16843364, 2130968635, 2130968636, 2130968650, 2130968663, 2130968674, 2130968834, 2130968925,
            2130968993, 2130969161, 2130969176, 2130969184, 2130969206, 2130969278, 2130969606, 2130969607,
            2130969670, 2130969671, 2130969672, 2130970164, 2130970175, 2130970393, 2130970414 };
    public static int[] ATTRS_2130968955 = new int[] { 2130968955, 2130968956, 2130968957, 2130968958, 2130968959,
            2130968961, 2130968962, 2130968963, 2130968964, 2130968965 };
    public static int[] ATTRS_2130968942 = new int[] { 2130968942, 2130968943, 2130968944, 2130968945, 2130968946,
            2130968947, 2130968948, 2130969680, 2130969688, 2130970157, 2130970158 };
    public static int[] ATTRS_16843039_2 = new int[] { 16843039, 16843040, 16843840, 2130968674, 2130968701,
            2130968954, 2130969680, 2130969688 };
    public static int[] ATTRS_16842766_4 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969174,
            2130969175, 2130969268, 2130969269, 2130969470, 2130970284, 2130970285, 2130970286, 2130970291,
            2130970292, 2130970293, 2130970297, 2130970298, 2130970299, 2130970300, 2130970301, 2130970305,
            2130970306, 2130970307, 2130970342, 2130970343, 2130970344, 2130970349, 2130970350, 2130970351 };
    public static int[] ATTRS_2130970121 = new int[] { 2130970121, 2130970122, 2130970123 };
    public static int[] ATTRS_16843039_3 = new int[] { 16843039, 2130968612, 2130968638, 2130968671, 2130968674,
            2130968675, 2130969040, 2130969450, 2130969680, 2130969688 };
    public static int[] ATTRS_16842930 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969589 };
    public static int[] ATTRS_16842960_2 = new int[] { 16842960, 2130968933 };
    public static int[] ATTRS_16843036_2 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    /**
     * One entry, 16843161, the same id that opens ATTRS_16843161_1. Only position 0 is valid,
     * while that array accepts positions 0 to 3.
     */
    public static int[] ATTRS_16843161_2 = new int[] { 16843161 };
    public static int[] ATTRS_2130968995 = new int[] { 2130968995 };
    public static int[] ATTRS_16843044 = new int[] { 16843044, 16843045, 16843074, 2130969703, 2130970128,
            2130970178, 2130970179, 2130970181, 2130970294, 2130970295, 2130970296, 2130970341, 2130970353,
            2130970354 };
    /**
     * One entry, 2130970394. The same id closes ATTRS_2130968753 at position 1 and
     * ATTRS_16843015_2 at position 10, so each array needs its own position for it.
     */
    public static int[] ATTRS_2130970394 = new int[] { 2130970394 };
    public static int[] ATTRS_16842754_2 = new int[] { 16842754, 16842994, 16843087 };
    public static int[] ATTRS_2130970182 = new int[] { 2130970182, 2130970183, 2130970184, 2130970185, 2130970186,
            2130970187, 2130970188, 2130970189, 2130970190, 2130970191, 2130970192, 2130970193, 2130970194,
            2130970195, 2130970196, 2130970197, 2130970198, 2130970199, 2130970200, 2130970201, 2130970202,
            2130970203, 2130970205, 2130970206, 2130970208, 2130970209, 2130970210 };
    public static int[] ATTRS_16842901 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969142, 2130969151, 2130970215,
            2130970271 };
    public static int[] ATTRS_2130970265 = new int[] { 2130970265 };
    /**
     * 74 entries, positions 0 to 73. Position 73, the largest value any INDEX field holds, reaches
     * its last id, 2130970174.
     */
    public static int[] ATTRS_16842766_5 = new int[] { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
            16843098, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730,
            2130968731, 2130968732, 2130968733, 2130968734, 2130968966, 2130968967, 2130968968, 2130968969,
            2130968970, 2130968971, 2130968974, 2130968975, 2130969046, 2130969047, 2130969048, 2130969049,
            2130969050, 2130969051, 2130969052, 2130969053, 2130969058, 2130969059, 2130969060, 2130969061,
            2130969062, 2130969063, 2130969065, 2130969066, 2130969069, 2130969178, 2130969179, 2130969180,
            2130969181, 2130969189, 2130969190, 2130969191, 2130969192, 2130969562, 2130969563, 2130969564,
            2130969565, 2130969566, 2130969578, 2130969579, 2130969580, 2130969591, 2130969592, 2130969593,
            2130969680, 2130969688, 2130970137, 2130970138, 2130970139, 2130970140, 2130970141, 2130970142,
            2130970143, 2130970172, 2130970173, 2130970174 };
    public static int[] ATTRS_16842804_7 = new int[] { 16842804, 2130969054, 2130969055 };
    public static int[] ATTRS_16842927_2 = new int[] { 16842927, 16843072, 2130968743, 2130968842, 2130968843,
            2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130969391, 2130969393,
            2130969451, 2130969463, 2130969525, 2130969526, 2130969589, 2130970165, 2130970167, 2130970168,
            2130970312, 2130970316, 2130970317, 2130970318, 2130970319, 2130970320, 2130970321, 2130970323,
            2130970324 };
    public static int[] ATTRS_16842804_8 = new int[] { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
            16843087, 2130968674, 2130969700 };
    /**
     * 12 entries. Its first eleven ids, 16843552 through 16843840, are the ids at positions 1 to
     * 11 of ATTRS_16843551_1, each one place earlier here because 16843551 is absent. The last
     * entry is 2130970355, whereas that array continues with 2130968976.
     */
    public static int[] ATTRS_16843552 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130970355 };
    public static int[] ATTRS_16842960_3 = new int[] { 16842960, 2130968656, 2130968929, 2130968930, 2130969035,
            2130969280, 2130969515, 2130969567, 2130970136, 2130970356, 2130970358 };
    /**
     * Five entries. 2130968933 is at position 0 here and at position 1 of ATTRS_16842960_2.
     */
    public static int[] ATTRS_2130968933 = new int[] { 2130968933, 2130969619, 2130969620, 2130969621, 2130969622 };
    public static int[] ATTRS_16842752 = new int[] { 16842752, 16842970, 2130969552, 2130969555, 2130970282 };
    public static int[] ATTRS_16842964_3 = new int[] { 16842964, 2130968674, 2130968675 };
    /**
     * One entry, 16842948, the id that opens ATTRS_16842948_1 to ATTRS_16842948_5. Only position 0
     * is valid here, while those arrays run much longer.
     */
    public static int[] ATTRS_16842948_6 = new int[] { 16842948 };
    /**
     * Three entries, the fourth array after ATTRS_16842960_1 to ATTRS_16842960_3 to begin with
     * 16842960. Its second id, 16842994, opens ATTRS_16842994, so that id is at position 1 here
     * but 0 there.
     */
    public static int[] ATTRS_16842960_4 = new int[] { 16842960, 16842994, 16842995 };

    // @formatter:on
}
