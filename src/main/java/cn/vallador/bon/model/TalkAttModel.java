/*
 * Describes speaking recordings as a list of this same class, each row a recording with its topic,
 * speaker, audio, counters, transcript and comments. Only the play state and the praise count have
 * setters, so those are the only values that can change locally.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 口语录音（外层为列表，行为录音）
 */
public class TalkAttModel extends BaseModel {

	private List<TalkAttModel> talkAttList; //录音列表
	private String id; //录音ID
	private String talkId; //话题ID
	private String name; //话题名
	private String nickName; //录音者昵称
	private String iconPath; //录音者头像
	private String audioPath; //录音地址
	private int fileSize; //文件大小
	private int sequenceId; //序号
	private long timeStamp; //时间戳
	private String time; //录音时长
	private int praise; //点赞数
	private int comments; //评论数
	/**
	 * Defaults to 0, the not-playing state, on any instance where it was never set.
	 */
	private int isPalyed; //播放状态：0 未播放，1 播放中
	private String text; //录音文字
	private String introduction; //话题简介
	private String part; //Part
	/**
	 * Elements are CourseCommentModel, which adds a local send time to each comment.
	 */
	private List<CourseCommentModel> commentList; //评论列表（录音详情、评论分页）

	public List<TalkAttModel> getTalkAttList() {
		return talkAttList;
	}

	public String getId() {
		return id;
	}

	public String getTalkId() {
		return talkId;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getSequenceId() {
		return sequenceId;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getTime() {
		return time;
	}

	public int getPraise() {
		return praise;
	}

	public int getComments() {
		return comments;
	}

	public int getIsPalyed() {
		return isPalyed;
	}

	public void setIsPalyed(int isPalyed) {
		this.isPalyed = isPalyed;
	}

	public String getText() {
		return text;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getPart() {
		return part;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public List<CourseCommentModel> getCommentList() {
		return commentList;
	}
}
