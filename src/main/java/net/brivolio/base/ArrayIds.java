/*
 * Holds 37 array id constants whose values rise with the suffix, though not in even steps. Each is
 * a compile-time constant, so a reading class gets the value copied in when it compiles and sees
 * an edit here only once rebuilt.
 */
package net.brivolio.base;

/**
 * 存放array相关id
 * 
 */
public final class ArrayIds {
	
	 /**
	  * ARRAY_1 to ARRAY_25 run without gaps, one apart, from 2130968576 to 2130968600.
	  */
	 public static final int ARRAY_1 = 2130968576;
	 public static final int ARRAY_2 = 2130968577;
	 public static final int ARRAY_3 = 2130968578;
	 public static final int ARRAY_4 = 2130968579;
	 public static final int ARRAY_5 = 2130968580;
	 public static final int ARRAY_6 = 2130968581;
	 public static final int ARRAY_7 = 2130968582;
	 public static final int ARRAY_8 = 2130968583;
	 public static final int ARRAY_9 = 2130968584;
	 public static final int ARRAY_10 = 2130968585;
	 public static final int ARRAY_11 = 2130968586;
	 
	public static final int ARRAY_12 = 2130968587;
	public static final int ARRAY_13 = 2130968588;
	public static final int ARRAY_14 = 2130968589;
	public static final int ARRAY_15 = 2130968590;
	public static final int ARRAY_16 = 2130968591;
	public static final int ARRAY_17 = 2130968592;
	public static final int ARRAY_18 = 2130968593;
	public static final int ARRAY_19 = 2130968594;
	public static final int ARRAY_20 = 2130968595;
	public static final int ARRAY_21 = 2130968596;
	public static final int ARRAY_22 = 2130968597;
	public static final int ARRAY_23 = 2130968598;
	public static final int ARRAY_24 = 2130968599;
	public static final int ARRAY_25 = 2130968600;
	/**
	 * The run breaks here: ARRAY_26 is 135 above ARRAY_25, then ARRAY_26 to ARRAY_33 climb by one
	 * again.
	 */
	public static final int ARRAY_26 = 2130968735;
	public static final int ARRAY_27 = 2130968736;
	public static final int ARRAY_28 = 2130968737;
	public static final int ARRAY_29 = 2130968738;
	public static final int ARRAY_30 = 2130968739;
	public static final int ARRAY_31 = 2130968740;
	public static final int ARRAY_32 = 2130968741;
	public static final int ARRAY_33 = 2130968742;
	/**
	 * ARRAY_34 is 11 above ARRAY_33; ARRAY_37 then skips a value and lands two above ARRAY_36.
	 */
	public static final int ARRAY_34 = 2130968753;
	public static final int ARRAY_35 = 2130968754;
	public static final int ARRAY_36 = 2130968755;
	public static final int ARRAY_37 = 2130968757;
	
}
