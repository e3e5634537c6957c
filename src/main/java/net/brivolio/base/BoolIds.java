/*
 * Holds one bool id constant, copied into readers at compile time.
 */
package net.brivolio.base;

/**
 * 存放bool相关id
 * 
 */
public final class BoolIds {
	
	public static final int BOOL_1 = 2130903088;

}
