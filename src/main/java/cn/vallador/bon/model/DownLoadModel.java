/*
 * A serializable holder with four public fields and no accessors.
 */
package cn.vallador.bon.model;

import java.io.Serializable;

public class DownLoadModel implements Serializable {
	public Integer DownloadImg;
	public String DownTitle;
	public String DownBig;
	public String DownRemark;
}
