/*
 * A serializable wrapper around a single public String field, MusicLrc.
 */
package cn.vallador.bon.model;

import java.io.Serializable;

public class MusicLrcModel implements Serializable {
	public String MusicLrc;
}
