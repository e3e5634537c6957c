package cn.vallador.bon.player;

/**
 * Engines keep mode as an int, and completion auto-advances only at 0.
 */
public enum PlayMode {

	/** 顺序播放 **/
	NORMAL,

	/** 随机播放 **/
	SHUFFLE,

	/** 重复播放 **/
	REPEAT,

	/** 随机和重复播放 **/
	SHUFFLE_AND_REPEAT

}
