/*
 * Public fields only, with no accessors or checks; the three image fields are Integer, so they may
 * be null.
 */
package cn.vallador.bon.model;

import java.io.Serializable;

public class AskModel implements Serializable{

	public String ReplyId;
	public Integer ActivityImg;
	public Integer OfficialImg;
	public Integer ZhiTopImg;
	public String AskTitle;
	public String ReplyTime;
	public String Reply;
	public String ReplyNumber;

}
