/*
 * A serializable holder of four public listening-item fields, with no accessors.
 */
package cn.vallador.bon.model;

import java.io.Serializable;

public class ListenModel implements Serializable{
	public Integer ListenImg;
	public String ListenTitle;
	public String ListenTime;
	public String ListenDifficuly;
}
