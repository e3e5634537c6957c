/*
 * Holds one comment's display fields: the member nickname, text, icon, lastTime and floor. The
 * lastTime and floor fields are boxed, so they stay null until set instead of defaulting to 0.
 */
package cn.vallador.bon.model;

public class CourseCommentVoModel extends BaseModel {

	private String memberNickName;
	private String content;
	/**
	 * A Long, not a formatted date. No conversion happens here.
	 */
	private Long lastTime;
	private String icon;
	private Integer floor;
	
	public String getContent() {
		return content;
	}

	public Integer getFloor() {
		return floor;
	}

	public String getIcon() {
		return icon;
	}

	public Long getLastTime() {
		return lastTime;
	}

	public String getMemberNickName() {
		return memberNickName;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public void setFloor(Integer floor) {
		this.floor = floor;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}
	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}

}
