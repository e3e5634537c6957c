package cn.vallador.bon.model;

/**
 * 口语 Part 入口
 */
public class TalkPartModel extends BaseModel {

	/**
	 * The only field, with no setter, so it is null unless filled elsewhere.
	 */
	private String filePath; //图片地址

	public String getFilePath() {
		return filePath;
	}
}
