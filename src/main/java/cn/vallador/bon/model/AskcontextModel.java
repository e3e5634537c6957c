/*
 * Public fields only, no accessors; the three Integer photo fields can be null, unlike primitive
 * ints.
 */
package cn.vallador.bon.model;

import java.io.Serializable;

public class AskcontextModel implements Serializable{
	public Integer UserPoto;
	public String UserInfo;
	public String PulishContext;
	public String PulishTime;
	public String ReplyText;
	public Integer ReplayPoto;
	public Integer UploadPoto;
	public String AskTitle;
}
