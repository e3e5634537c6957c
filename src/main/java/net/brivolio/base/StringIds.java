/*
 * Holds ten string id constants running without gaps from 2131034112 (STRING_1) to 2131034121
 * (STRING_10), one apart in suffix order.
 */
package net.brivolio.base;

/**
 * 存放string相关id
 * 
 */
public final class StringIds {
	
	public static final int STRING_1 = 2131034112;
	public static final int STRING_2 = 2131034113;
	public static final int STRING_3 = 2131034114;
	public static final int STRING_4 = 2131034115;
	public static final int STRING_5 = 2131034116;
	public static final int STRING_6 = 2131034117;
	public static final int STRING_7 = 2131034118;
	public static final int STRING_8 = 2131034119;
	public static final int STRING_9 = 2131034120;
	public static final int STRING_10 = 2131034121;
}
