/*
 * Gathers the TV home page content: a list of banners, one listening banner and four practice
 * sections, each stored by reference through plain accessors.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 *TV端首页实体
 *
 */
public class TraniningModel extends BaseModel {
	
	/**
	 * A list of banners, while listeningBanner below is a single CosBannerListModel.
	 */
	private List<CosBannerListModel> banner ; //hover效果的 广告条幅列表
	private CosBannerListModel listeningBanner; //听力wall条幅图片
	/**
	 * Despite the List in its name, this field, strengthenList and basicList each hold one
	 * TvPractiseModel, not a java.util.List.
	 */
	private TvPractiseModel advancedList; //高阶练习wall
	private TvPractiseModel strengthenList; //基础强化wall
	private TvPractiseModel basicList; //基础入门wall
	/**
	 * Also a single TvPractiseModel; null until set, like every object field here.
	 */
	private TvPractiseModel breaked; //挑战者
	
	public List<CosBannerListModel> getBanner() {
		return banner;
	}
	public void setBanner(List<CosBannerListModel> banner) {
		this.banner = banner;
	}
	public CosBannerListModel getListeningBanner() {
		return listeningBanner;
	}
	public void setListeningBanner(CosBannerListModel listeningBanner) {
		this.listeningBanner = listeningBanner;
	}
	public TvPractiseModel getAdvancedList() {
		return advancedList;
	}
	public void setAdvancedList(TvPractiseModel advancedList) {
		this.advancedList = advancedList;
	}
	public TvPractiseModel getStrengthenList() {
		return strengthenList;
	}
	public void setStrengthenList(TvPractiseModel strengthenList) {
		this.strengthenList = strengthenList;
	}
	public TvPractiseModel getBasicList() {
		return basicList;
	}
	public void setBasicList(TvPractiseModel basicList) {
		this.basicList = basicList;
	}
	public TvPractiseModel getBreaked() {
		return breaked;
	}
	public void setBreaked(TvPractiseModel breaked) {
		this.breaked = breaked;
	}
	
	
	
}
