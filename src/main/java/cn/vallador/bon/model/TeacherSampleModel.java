/*
 * Describes one teacher sample recording: id, title, audio address, size, order number and
 * duration, all read-only.
 */
package cn.vallador.bon.model;

/**
 * 老师范本
 */
public class TeacherSampleModel extends BaseModel {

	private String id; //范本ID，也是下载文件名
	private String name; //范本题目
	private String audioPath; //音频地址
	/**
	 * int fields, so a missing size or sequence reads 0.
	 */
	private int fileSize; //文件大小
	private int sequenceId; //序号
	private String time; //音频时长

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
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

	public String getTime() {
		return time;
	}
}
