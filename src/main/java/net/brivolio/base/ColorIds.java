/*
 * Holds 18 color id constants whose values don't follow the suffix, so looping or sorting by name
 * says nothing about value.
 */
package net.brivolio.base;

/**
 * 存放Color相关id
 * 
 */
public final class ColorIds {

	public static final int COLOR_1 = 2131099648;
	/**
	 * COLOR_2, COLOR_3, COLOR_9 and COLOR_17 form their own run, 2131099689 to 2131099692, apart
	 * from 2131099648 to 2131099660, which the rest except COLOR_18 fill.
	 */
	public static final int COLOR_2 = 2131099689;
	public static final int COLOR_3 = 2131099690;
	public static final int COLOR_4 = 2131099649;
	public static final int COLOR_5 = 2131099650;
	public static final int COLOR_6 = 2131099651;
	public static final int COLOR_7 = 2131099652;
	public static final int COLOR_8 = 2131099653;
	public static final int COLOR_9 = 2131099691;
	public static final int COLOR_10 = 2131099654;
	public static final int COLOR_11 = 2131099655;
	public static final int COLOR_12 = 2131099656;
	public static final int COLOR_13 = 2131099657;
	public static final int COLOR_14 = 2131099658;
	public static final int COLOR_15 = 2131099659;
	public static final int COLOR_16 = 2131099660;
	public static final int COLOR_17 = 2131099692;
	/**
	 * COLOR_18 sits 276 above COLOR_17, outside both runs.
	 */
	public static final int COLOR_18 = 2131099968;
	
}
