/*
 * Describes speaking forecasts as a read-only list of this same class, each row with an id, name
 * and image path.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 * 口语预测（外层为列表，行为预测）
 */
public class TalkForecastModel extends BaseModel {

	private List<TalkForecastModel> talkForecastList; //预测列表
	private String id;
	private String name; //名称
	private String filePath; //图片地址

	public List<TalkForecastModel> getTalkForecastList() {
		return talkForecastList;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFilePath() {
		return filePath;
	}
}
