/*
 * Enumerates the two shapes an indicator can take: circle, square.
 */
package cn.vallador.bon.view;

public enum IndicatorShape {
	/**
	 * 圆形
	 */
	CIRCLE,

	/**
	 * 正方形
	 */
	SQUARE
}
