/*
 * Holds five anim id constants; as compile-time constants, their values are copied into any class
 * that reads them.
 */
package net.brivolio.base;

/**
 * 存放anim相关id
 * 
 */
public final class AnimIds {

	public static final int ANIM_1 = 2131361794;
	public static final int ANIM_2 = 2131361795;
	public static final int ANIM_3 = 2131361792;
	public static final int ANIM_4 = 2131361796;
	public static final int ANIM_5 = 2131361799;
	
}
