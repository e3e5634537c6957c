/*
 * Describes one TV practice lesson entry: id, name, clicks, status, audio data and flags, plus a
 * nested entry of the same type. Numeric fields are int, so unset numbers read as 0 rather than
 * null.
 */
package cn.vallador.bon.model;

/**
 *tv练习课列表实体类
 *
 */
public class TvPractiseListModel extends BaseModel {
	
	private String id;
	private String name; //标题
	private int clicks; //用户点击量
	/**
	 * Status kept as a String; no set of values is enforced.
	 */
	private String doing; //状态
	private String mixedPath ; //音频
	/**
	 * An int here, so a missing size reads as 0 and cannot be told apart from a real size of 0.
	 */
	private int fileSize ; //数据库备份大小
	private int lyricVersion ;  //音视频是否为预设
	/**
	 * downsate and pressvole are int values used as they stand; nothing here limits their range.
	 */
	private  int   downsate;  //判断听课状态是否进入下载环境
	private int pressvole; //判断是否是会员等级
	/**
	 * Self-typed, so entries may nest; null until set.
	 */
	private TvPractiseListModel   practice; //接受关联课程信息
	private int sequenceId; //序号
	
	
	public TvPractiseListModel getPractice() {
		return practice;
	}
	public void setPractice(TvPractiseListModel practice) {
		this.practice = practice;
	}
	public String getMixedPath() {
		return mixedPath;
	}
	public void setMixedPath(String mixedPath) {
		this.mixedPath = mixedPath;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public int getLyricVersion() {
		return lyricVersion;
	}
	public void setLyricVersion(int lyricVersion) {
		this.lyricVersion = lyricVersion;
	}
	public int getDownsate() {
		return downsate;
	}
	public void setDownsate(int downsate) {
		this.downsate = downsate;
	}
	public int getPressvole() {
		return pressvole;
	}
	public void setPressvole(int pressvole) {
		this.pressvole = pressvole;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getClicks() {
		return clicks;
	}
	public void setClicks(int clicks) {
		this.clicks = clicks;
	}
	public String getDoing() {
		return doing;
	}
	public void setDoing(String doing) {
		this.doing = doing;
	}
	
	
	
	public int getSequenceId() {
		return sequenceId;
	}
}
