/*
 * Adds a locally kept send time to the inherited comment fields.
 */
package cn.vallador.bon.model;

/**
 * 课程评论：评论接口返回本类，列表 comment 里的每条评论也是本类
 */
public class CourseCommentModel extends CosCourseComment {

	/**
	 * Reads 0 until setTimeStamp is called.
	 */
	private long timeStamp; //本地发出评论的时间

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
