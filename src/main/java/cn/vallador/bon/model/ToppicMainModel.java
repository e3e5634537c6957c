/*
 * Bundles the four lists of a speaking-topic home page: banners, talk parts, daily talks and
 * forecasts. Each list is stored and returned by reference with no copying or checks, so any of
 * them may be null or empty.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 *口语话题首页实体类
 *
 */
public class ToppicMainModel extends BaseModel {
	
	private List<CosBannerListModel> bannerList; //banner列表信息
	private List<TalkPartModel> talkPartList;  //口语场景Api列表信息
	private List<TalkDayModel> talkDayList; //每天口语话题信息
	/**
	 * Element types differ per list, so each setter accepts only its own model type.
	 */
	private List<TalkForecastModel> talkForecastList; //口语内容预测
	
	public List<CosBannerListModel> getBannerList() {
		return bannerList;
	}
	public void setBannerList(List<CosBannerListModel> bannerList) {
		this.bannerList = bannerList;
	}
	public List<TalkDayModel> getTalkDayList() {
		return talkDayList;
	}
	public void setTalkDayList(List<TalkDayModel> talkDayList) {
		this.talkDayList = talkDayList;
	}
	public List<TalkForecastModel> getTalkForecastList() {
		return talkForecastList;
	}
	public void setTalkForecastList(List<TalkForecastModel> talkForecastList) {
		this.talkForecastList = talkForecastList;
	}
	public List<TalkPartModel> getTalkPartList() {
		return talkPartList;
	}
	public void setTalkPartList(List<TalkPartModel> talkPartList) {
		this.talkPartList = talkPartList;
	}
	
}
