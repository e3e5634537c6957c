/*
 * Holds 92 style id constants in two bands: a low band from 2131492864 (STYLE_3) to 2131493001
 * (STYLE_70) and a high band from 2131494133 to 2131494145, 1132 above the low band's top. Neither
 * band follows suffix order; each value is a compile-time constant copied into readers when they
 * compile.
 */
package net.brivolio.base;

/**
 * 存放style相关id
 * 
 */
public final class StyleIds {

	/**
	 * STYLE_1 starts the high band, which STYLE_1, 21, 79, 48, 10, 44, 85, 23, 83, 45, 82, 43 and
	 * 35 fill one step at a time in that value order.
	 */
	public static final int STYLE_1 = 2131494133;
	public static final int STYLE_2 = 2131492987;
	/**
	 * STYLE_3, 2131492864, is the smallest value; STYLE_6, 11, 12, 38, 55, 56, 75 and 89 follow it
	 * one apart up to 2131492872.
	 */
	public static final int STYLE_3 = 2131492864;
	public static final int STYLE_4 = 2131492986;
	public static final int STYLE_5 = 2131492982;
	public static final int STYLE_6 = 2131492865;
	/**
	 * STYLE_7 and STYLE_8 are 2131492959 and 2131492958; every value from 2131492958 up to
	 * 2131493001 is held by some constant here.
	 */
	public static final int STYLE_7 = 2131492959;
	public static final int STYLE_8 = 2131492958;
	public static final int STYLE_9 = 2131492988;
	public static final int STYLE_10 = 2131494137;
	public static final int STYLE_11 = 2131492866;
	public static final int STYLE_12 = 2131492867;
	public static final int STYLE_13 = 2131492984;
	public static final int STYLE_14 = 2131492983;
	public static final int STYLE_15 = 2131492960;
	public static final int STYLE_16 = 2131492961;
	public static final int STYLE_17 = 2131492971;
	/**
	 * STYLE_18, 19, 24, 41, 49, 51 and 91 together fill 2131492914 to 2131492920.
	 */
	public static final int STYLE_18 = 2131492916;
	public static final int STYLE_19 = 2131492914;
	public static final int STYLE_20 = 2131492977;
	public static final int STYLE_21 = 2131494134;
	public static final int STYLE_22 = 2131492979;
	public static final int STYLE_23 = 2131494140;
	public static final int STYLE_24 = 2131492917;
	public static final int STYLE_25 = 2131492972;
	public static final int STYLE_26 = 2131492976;
	public static final int STYLE_27 = 2131492975;
	public static final int STYLE_28 = 2131492985;
	public static final int STYLE_29 = 2131492964;
	public static final int STYLE_30 = 2131492945;
	/**
	 * STYLE_31 belongs to 2131492882 to 2131492890, filled by STYLE_46, 81, 31, 39, 52, 72 to 74
	 * and 90 in value order.
	 */
	public static final int STYLE_31 = 2131492884;
	public static final int STYLE_32 = 2131492946;
	public static final int STYLE_33 = 2131492989;
	public static final int STYLE_34 = 2131492903;
	public static final int STYLE_35 = 2131494145;
	public static final int STYLE_36 = 2131492962;
	public static final int STYLE_37 = 2131492978;
	public static final int STYLE_38 = 2131492868;
	public static final int STYLE_39 = 2131492885;
	public static final int STYLE_40 = 2131492966;
	public static final int STYLE_41 = 2131492918;
	public static final int STYLE_42 = 2131492963;
	public static final int STYLE_43 = 2131494144;
	public static final int STYLE_44 = 2131494138;
	public static final int STYLE_45 = 2131494142;
	public static final int STYLE_46 = 2131492882;
	public static final int STYLE_47 = 2131492965;
	public static final int STYLE_48 = 2131494136;
	public static final int STYLE_49 = 2131492915;
	public static final int STYLE_50 = 2131492951;
	public static final int STYLE_51 = 2131492919;
	public static final int STYLE_52 = 2131492886;
	public static final int STYLE_53 = 2131492879;
	public static final int STYLE_54 = 2131492968;
	public static final int STYLE_55 = 2131492869;
	public static final int STYLE_56 = 2131492870;
	public static final int STYLE_57 = 2131492981;
	public static final int STYLE_58 = 2131492952;
	public static final int STYLE_59 = 2131492973;
	/**
	 * STYLE_60 to STYLE_70 plus STYLE_80 fill 2131492990 to 2131493001, with STYLE_61 one below
	 * STYLE_60.
	 */
	public static final int STYLE_60 = 2131492991;
	public static final int STYLE_61 = 2131492990;
	public static final int STYLE_62 = 2131492992;
	public static final int STYLE_63 = 2131492997;
	public static final int STYLE_64 = 2131492993;
	public static final int STYLE_65 = 2131492999;
	public static final int STYLE_66 = 2131492994;
	public static final int STYLE_67 = 2131492995;
	public static final int STYLE_68 = 2131492996;
	public static final int STYLE_69 = 2131493000;
	public static final int STYLE_70 = 2131493001;
	public static final int STYLE_71 = 2131492980;
	public static final int STYLE_72 = 2131492887;
	public static final int STYLE_73 = 2131492888;
	public static final int STYLE_74 = 2131492889;
	public static final int STYLE_75 = 2131492871;
	public static final int STYLE_76 = 2131492953;
	public static final int STYLE_77 = 2131492954;
	public static final int STYLE_78 = 2131492955;
	public static final int STYLE_79 = 2131494135;
	public static final int STYLE_80 = 2131492998;
	public static final int STYLE_81 = 2131492883;
	public static final int STYLE_82 = 2131494143;
	public static final int STYLE_83 = 2131494141;
	public static final int STYLE_84 = 2131492974;
	public static final int STYLE_85 = 2131494139;
	/**
	 * STYLE_86 to STYLE_88 are 2131492967, 2131492970 and 2131492969, so STYLE_87 and STYLE_88 are
	 * swapped against value.
	 */
	public static final int STYLE_86 = 2131492967;
	public static final int STYLE_87 = 2131492970;
	public static final int STYLE_88 = 2131492969;
	public static final int STYLE_89 = 2131492872;
	public static final int STYLE_90 = 2131492890;
	public static final int STYLE_91 = 2131492920;
	/**
	 * STYLE_92, 2131492950, closes the class; no constant here holds 2131492947 to 2131492949 or
	 * 2131492956 to 2131492957.
	 */
	public static final int STYLE_92 = 2131492950;
	
}
