/*
 * Holds 77 layout id constants, from 2131427328 (LAYOUT_3) to 2131427476 (LAYOUT_71). Most rise
 * with the suffix from LAYOUT_3 on, with gaps, while eleven high values are scattered among the
 * names. Values are compile-time constants copied into readers when those compile.
 */
package net.brivolio.base;

/**
 * 存放layout相关id
 * 
 */
public final class LayoutIds {
	
	/**
	 * LAYOUT_1, LAYOUT_2, LAYOUT_4 to LAYOUT_8, LAYOUT_12, LAYOUT_13, LAYOUT_70 and LAYOUT_71 fill
	 * 2131427466 to 2131427476 in suffix order; LAYOUT_77 (2131427465) sits just below them.
	 */
	public static final int LAYOUT_1 = 2131427466;
	public static final int LAYOUT_2 = 2131427467;
	/**
	 * LAYOUT_3 is the smallest value and begins the rising series that LAYOUT_9 to LAYOUT_11 and
	 * LAYOUT_14 onward continue.
	 */
	public static final int LAYOUT_3 = 2131427328;
	public static final int LAYOUT_4 = 2131427468;
	public static final int LAYOUT_5 = 2131427469;
	public static final int LAYOUT_6 = 2131427470;
	public static final int LAYOUT_7 = 2131427471;
	public static final int LAYOUT_8 = 2131427472;
	public static final int LAYOUT_9 = 2131427329;
	public static final int LAYOUT_10 = 2131427330;
	public static final int LAYOUT_11 = 2131427331;
	public static final int LAYOUT_12 = 2131427473;
	public static final int LAYOUT_13 = 2131427474;
	/**
	 * After LAYOUT_11 (2131427331) the series skips 2131427332, so LAYOUT_14 is 2131427333.
	 */
	public static final int LAYOUT_14 = 2131427333;
	public static final int LAYOUT_15 = 2131427334;
	public static final int LAYOUT_16 = 2131427335;
	public static final int LAYOUT_17 = 2131427337;
	public static final int LAYOUT_18 = 2131427339;
	public static final int LAYOUT_19 = 2131427340;
	
	public static final int LAYOUT_20 = 2131427341;
	public static final int LAYOUT_21 = 2131427342;
	/**
	 * Gaps widen here: LAYOUT_22 is four above LAYOUT_21, LAYOUT_23 four more, and LAYOUT_24 seven
	 * more.
	 */
	public static final int LAYOUT_22 = 2131427346;
	public static final int LAYOUT_23 = 2131427350;
	/**
	 * LAYOUT_24 to LAYOUT_31 then run without gaps, 2131427357 to 2131427364.
	 */
	public static final int LAYOUT_24 = 2131427357;
	public static final int LAYOUT_25 = 2131427358;
	public static final int LAYOUT_26 = 2131427359;
	public static final int LAYOUT_27 = 2131427360;
	public static final int LAYOUT_28 = 2131427361;
	public static final int LAYOUT_29 = 2131427362;
	public static final int LAYOUT_30 = 2131427363;
	public static final int LAYOUT_31 = 2131427364;
	public static final int LAYOUT_32 = 2131427366;
	public static final int LAYOUT_33 = 2131427369;
	public static final int LAYOUT_34 = 2131427370;
	public static final int LAYOUT_35 = 2131427371;
	public static final int LAYOUT_36 = 2131427372;
	public static final int LAYOUT_37 = 2131427373;
	/**
	 * LAYOUT_38 jumps 17 past LAYOUT_37 (2131427373) to 2131427390.
	 */
	public static final int LAYOUT_38 = 2131427390;
	public static final int LAYOUT_39 = 2131427392;
	public static final int LAYOUT_40 = 2131427393;
	public static final int LAYOUT_41 = 2131427394;
	public static final int LAYOUT_42 = 2131427395;
	public static final int LAYOUT_43 = 2131427397;
	public static final int LAYOUT_44 = 2131427400;
	public static final int LAYOUT_45 = 2131427401;
	/**
	 * LAYOUT_46 is eight above LAYOUT_45; LAYOUT_47 to LAYOUT_50 then follow one apart.
	 */
	public static final int LAYOUT_46 = 2131427409;
	public static final int LAYOUT_47 = 2131427410;
	public static final int LAYOUT_48 = 2131427411;
	public static final int LAYOUT_49 = 2131427412;
	public static final int LAYOUT_50 = 2131427413;
	public static final int LAYOUT_51 = 2131427415;
	/**
	 * LAYOUT_52 to LAYOUT_61 form the longest unbroken stretch, ten values from 2131427417 to
	 * 2131427426.
	 */
	public static final int LAYOUT_52 = 2131427417;
	public static final int LAYOUT_53 = 2131427418;
	public static final int LAYOUT_54 = 2131427419;
	public static final int LAYOUT_55 = 2131427420;
	public static final int LAYOUT_56 = 2131427421;
	public static final int LAYOUT_57 = 2131427422;
	public static final int LAYOUT_58 = 2131427423;
	public static final int LAYOUT_59 = 2131427424;
	public static final int LAYOUT_60 = 2131427425;
	public static final int LAYOUT_61 = 2131427426;
	public static final int LAYOUT_62 = 2131427428;
	public static final int LAYOUT_63 = 2131427429;
	public static final int LAYOUT_64 = 2131427431;
	public static final int LAYOUT_65 = 2131427432;
	public static final int LAYOUT_66 = 2131427433;
	public static final int LAYOUT_67 = 2131427434;
	public static final int LAYOUT_68 = 2131427442;
	public static final int LAYOUT_69 = 2131427443;
	/**
	 * LAYOUT_70 and LAYOUT_71 leave the rising series for the high group; LAYOUT_72 returns to it
	 * at 2131427444, one past LAYOUT_69.
	 */
	public static final int LAYOUT_70 = 2131427475;
	public static final int LAYOUT_71 = 2131427476;
	public static final int LAYOUT_72 = 2131427444;
	public static final int LAYOUT_73 = 2131427445;
	public static final int LAYOUT_74 = 2131427447;
	public static final int LAYOUT_75 = 2131427451;
	public static final int LAYOUT_76 = 2131427454;
	/**
	 * LAYOUT_77, 2131427465, ends the rising series one below LAYOUT_1.
	 */
	public static final int LAYOUT_77 = 2131427465;
	
}
