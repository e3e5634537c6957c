/*
 * Holds 71 dimen id constants, from 2131165184 (DIMEN_16) to 2131165325 (DIMEN_71). Suffix order
 * and value order differ, so the numbered names label values but don't sort them. Each is a
 * compile-time constant copied into readers when they compile.
 */
package net.brivolio.base;

/**
 * 存放dimen相关id
 * 
 */
public final class DimenIds {

	/**
	 * DIMEN_1 is 2131165196, twelve above DIMEN_16, while DIMEN_2 and DIMEN_3 drop back to
	 * 2131165185 and 2131165186.
	 */
	public static final int DIMEN_1 = 2131165196;
	public static final int DIMEN_2 = 2131165185;
	public static final int DIMEN_3 = 2131165186;
	/**
	 * DIMEN_4 (2131165209) opens the gapless run up to 2131165256 that DIMEN_4, DIMEN_7, DIMEN_9
	 * to DIMEN_15, DIMEN_17 to DIMEN_20, DIMEN_22 to DIMEN_41, DIMEN_44 to DIMEN_57 and DIMEN_59
	 * fill.
	 */
	public static final int DIMEN_4 = 2131165209;
	public static final int DIMEN_5 = 2131165197;
	public static final int DIMEN_6 = 2131165198;
	public static final int DIMEN_7 = 2131165210;
	public static final int DIMEN_8 = 2131165187;
	public static final int DIMEN_9 = 2131165211;
	public static final int DIMEN_10 = 2131165212;
	public static final int DIMEN_11 = 2131165213;
	public static final int DIMEN_12 = 2131165214;
	public static final int DIMEN_13 = 2131165215;
	public static final int DIMEN_14 = 2131165216;
	public static final int DIMEN_15 = 2131165217;
	
	/**
	 * DIMEN_16, 2131165184, is the smallest value; the break before it starts no separate range.
	 */
	public static final int DIMEN_16 = 2131165184;
	public static final int DIMEN_17 = 2131165218;
	public static final int DIMEN_18 = 2131165219;
	public static final int DIMEN_19 = 2131165220;
	public static final int DIMEN_20 = 2131165221;
	/**
	 * DIMEN_21 (2131165190) belongs to the low values 2131165184 to 2131165198, filled by
	 * DIMEN_16, 2, 3, 8, 58, 60, 21, 42, 63 to 66, 1, 5 and 6 in that value order.
	 */
	public static final int DIMEN_21 = 2131165190;
	/**
	 * DIMEN_22 to DIMEN_41 rise by one each, 2131165222 to 2131165241, the longest in-order
	 * stretch in the class.
	 */
	public static final int DIMEN_22 = 2131165222;
	public static final int DIMEN_23 = 2131165223;
	public static final int DIMEN_24 = 2131165224;
	public static final int DIMEN_25 = 2131165225;
	public static final int DIMEN_26 = 2131165226;
	public static final int DIMEN_27 = 2131165227;
	public static final int DIMEN_28 = 2131165228;
	public static final int DIMEN_29 = 2131165229;
	public static final int DIMEN_30 = 2131165230;
	public static final int DIMEN_31 = 2131165231;
	public static final int DIMEN_32 = 2131165232;
	public static final int DIMEN_33 = 2131165233;
	public static final int DIMEN_34 = 2131165234;
	public static final int DIMEN_35 = 2131165235;
	public static final int DIMEN_36 = 2131165236;
	public static final int DIMEN_37 = 2131165237;
	public static final int DIMEN_38 = 2131165238;
	public static final int DIMEN_39 = 2131165239;
	public static final int DIMEN_40 = 2131165240;
	public static final int DIMEN_41 = 2131165241;
	public static final int DIMEN_42 = 2131165191;
	/**
	 * DIMEN_43 (2131165206) and DIMEN_61 (2131165208) are the only values between the low group
	 * and the long run.
	 */
	public static final int DIMEN_43 = 2131165206;
	public static final int DIMEN_44 = 2131165242;
	public static final int DIMEN_45 = 2131165243;
	public static final int DIMEN_46 = 2131165244;
	public static final int DIMEN_47 = 2131165245;
	public static final int DIMEN_48 = 2131165246;
	public static final int DIMEN_49 = 2131165247;
	public static final int DIMEN_50 = 2131165248;
	public static final int DIMEN_51 = 2131165249;
	public static final int DIMEN_52 = 2131165250;
	public static final int DIMEN_53 = 2131165251;
	public static final int DIMEN_54 = 2131165252;
	public static final int DIMEN_55 = 2131165253;
	public static final int DIMEN_56 = 2131165254;
	public static final int DIMEN_57 = 2131165255;
	public static final int DIMEN_58 = 2131165188;
	public static final int DIMEN_59 = 2131165256;
	public static final int DIMEN_60 = 2131165189;
	public static final int DIMEN_61 = 2131165208;
	/**
	 * DIMEN_62 (2131165263) lies seven past the end of the long run.
	 */
	public static final int DIMEN_62 = 2131165263;
	public static final int DIMEN_63 = 2131165192;
	public static final int DIMEN_64 = 2131165193;
	public static final int DIMEN_65 = 2131165194;
	public static final int DIMEN_66 = 2131165195;
	/**
	 * DIMEN_67 and DIMEN_68 jump to 2131165296 and 2131165297; DIMEN_69 to DIMEN_71 end the class
	 * at 2131165323 to 2131165325.
	 */
	public static final int DIMEN_67 = 2131165296;
	public static final int DIMEN_68 = 2131165297;
	public static final int DIMEN_69 = 2131165323;
	public static final int DIMEN_70 = 2131165324;
	public static final int DIMEN_71 = 2131165325;
	
}
