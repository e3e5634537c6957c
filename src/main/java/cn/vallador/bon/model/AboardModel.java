/*
 * Four public fields with no accessors or logic; AboardImg is an Integer and may be null.
 */
package cn.vallador.bon.model;

import java.io.Serializable;

public class AboardModel implements Serializable{
	public Integer AboardImg;
	public String AboardChName;
	public String AboardEhName;
	public String AboardNote;
}
