/*
 * Holds 60 drawable id constants that rise with the suffix: DRAWABLE_1 to DRAWABLE_59 step by
 * exactly one, and DRAWABLE_60 breaks the pattern with a large jump. Each value is a compile-time
 * constant, so reading classes get it copied in when they compile and only see an edit here once
 * rebuilt.
 */
package net.brivolio.base;

/**
 * 存放drawable相关id
 * 
 */
public final class DrawableIds {
	
	 /**
	  * Because these step by one, DRAWABLE_n equals 2130837503 + n for n from 1 to 59; for
	  * instance DRAWABLE_10 is 2130837503 + 10 = 2130837513.
	  */
	 public static final int DRAWABLE_1 = 2130837504;
	 public static final int DRAWABLE_2 = 2130837505;
	 public static final int DRAWABLE_3 = 2130837506;
	 public static final int DRAWABLE_4 = 2130837507;
	 public static final int DRAWABLE_5 = 2130837508;
	 public static final int DRAWABLE_6 = 2130837509;
	 public static final int DRAWABLE_7 = 2130837510;
	 public static final int DRAWABLE_8 = 2130837511;
	 public static final int DRAWABLE_9 = 2130837512;
	 public static final int DRAWABLE_10 = 2130837513;
	 public static final int DRAWABLE_11 = 2130837514;
	 public static final int DRAWABLE_12 = 2130837515;
	 public static final int DRAWABLE_13 = 2130837516;
	 public static final int DRAWABLE_14 = 2130837517;
	 public static final int DRAWABLE_15 = 2130837518;
	 public static final int DRAWABLE_16 = 2130837519;
	 public static final int DRAWABLE_17 = 2130837520;
	 public static final int DRAWABLE_18 = 2130837521;
	 public static final int DRAWABLE_19 = 2130837522;
	 public static final int DRAWABLE_20 = 2130837523;
	 public static final int DRAWABLE_21 = 2130837524;
	 public static final int DRAWABLE_22 = 2130837525;
	 public static final int DRAWABLE_23 = 2130837526;
	 public static final int DRAWABLE_24 = 2130837527;
	 public static final int DRAWABLE_25 = 2130837528;
	 public static final int DRAWABLE_26 = 2130837529;
	 public static final int DRAWABLE_27 = 2130837530;
	 public static final int DRAWABLE_28 = 2130837531;
	 public static final int DRAWABLE_29 = 2130837532;
	 public static final int DRAWABLE_30 = 2130837533;
	 public static final int DRAWABLE_31 = 2130837534;
	 public static final int DRAWABLE_32 = 2130837535;
	 public static final int DRAWABLE_33 = 2130837536;
	 public static final int DRAWABLE_34 = 2130837537;
	 public static final int DRAWABLE_35 = 2130837538;
	/**
	 * The change of indentation marks no break in the values: DRAWABLE_36 is 2130837539, one above
	 * DRAWABLE_35.
	 */
	public static final int DRAWABLE_36 = 2130837539;
	public static final int DRAWABLE_37 = 2130837540;
	public static final int DRAWABLE_38 = 2130837541;
	public static final int DRAWABLE_39 = 2130837542;
	public static final int DRAWABLE_40 = 2130837543;
	public static final int DRAWABLE_41 = 2130837544;
	public static final int DRAWABLE_42 = 2130837545;
	public static final int DRAWABLE_43 = 2130837546;
	public static final int DRAWABLE_44 = 2130837547;
	public static final int DRAWABLE_45 = 2130837548;
	public static final int DRAWABLE_46 = 2130837549;
	public static final int DRAWABLE_47 = 2130837550;
	public static final int DRAWABLE_48 = 2130837551;
	public static final int DRAWABLE_49 = 2130837552;
	public static final int DRAWABLE_50 = 2130837553;
	public static final int DRAWABLE_51 = 2130837554;
	public static final int DRAWABLE_52 = 2130837555;
	public static final int DRAWABLE_53 = 2130837556;
	public static final int DRAWABLE_54 = 2130837557;
	public static final int DRAWABLE_55 = 2130837558;
	public static final int DRAWABLE_56 = 2130837559;
	public static final int DRAWABLE_57 = 2130837560;
	public static final int DRAWABLE_58 = 2130837561;
	public static final int DRAWABLE_59 = 2130837562;
	/**
	 * DRAWABLE_60 jumps to 2130837800, 238 above DRAWABLE_59 (2130837562), so the 2130837503 + n
	 * rule does not hold for it.
	 */
	public static final int DRAWABLE_60 = 2130837800;
	
}
