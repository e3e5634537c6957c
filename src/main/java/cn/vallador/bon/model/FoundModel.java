/*
 * Groups four lists for one screen: banners, corpus items, courses and practices. Each list is
 * null until its setter runs. The setters keep the caller's list reference, so changes to that
 * list show through the getters.
 */
package cn.vallador.bon.model;

import java.util.List;

public class FoundModel extends BaseModel {
	private List<CosBannerListModel> banner;
	private List<CosCorpusListModel> corpus;
	private List<CosCourseListModel> course;
	private List<CosPracticeListModel> practice;
	public List<CosBannerListModel> getBanner() {
		return banner;
	}
	public List<CosCorpusListModel> getCorpus() {
		return corpus;
	}
	public List<CosCourseListModel> getCourse() {
		return course;
	}
	public List<CosPracticeListModel> getPractice() {
		return practice;
	}
	public void setBanner(List<CosBannerListModel> banner) {
		this.banner = banner;
	}
	public void setCorpus(List<CosCorpusListModel> corpus) {
		this.corpus = corpus;
	}
	public void setCourse(List<CosCourseListModel> course) {
		this.course = course;
	}
	public void setPractice(List<CosPracticeListModel> practice) {
		this.practice = practice;
	}
	
	
}
