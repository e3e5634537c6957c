/*
 * Holds seven id constants whose values fill 2131296256 to 2131296262 without gaps, in shuffled
 * name order.
 */
package net.brivolio.base;

/**
 * 存放Id相关id
 * 
 */
public final class IdIds {

	public static final int ID_1 = 2131296258;
	public static final int ID_2 = 2131296256;
	public static final int ID_3 = 2131296259;
	public static final int ID_4 = 2131296260;
	public static final int ID_5 = 2131296257;
	public static final int ID_6 = 2131296261;
	public static final int ID_7 = 2131296262;
	
}
