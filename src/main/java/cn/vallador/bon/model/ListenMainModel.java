/*
 * Bundles several lists and single objects under one model: banners, articles, camps, an entry,
 * one daily practice item, a level list and a default practice. Each field is independent, stored
 * by reference and null until set.
 */
package cn.vallador.bon.model;

import java.util.List;

public class ListenMainModel extends BaseModel {
    /**
     * The field name starts with a capital B, unlike the others; its accessors are still getBanner
     * and setBanner.
     */
    private List<CosBannerListModel> Banner;//第三个版块列表
    private List<PubArticleModel> pubArticleList;//第三个版块列表
    private List<ListeningCampModel> listeningCampList; // 听力训练营列表
    private PubEntryModel pubEntry;
    /**
     * A single CosListenListModel here, whereas CosListenListModel's own practiceDay is a list.
     */
    private CosListenListModel practiceDay;
    private List<CosListeningLevelsModel> levelsList; // 级别列表
    /**
     * Same type as the Banner elements but held as one object, not a list.
     */
    private CosBannerListModel practiceDefault;

    public CosListenListModel getPracticeDay() {
        return practiceDay;
    }

    public void setPracticeDay(CosListenListModel practiceDay) {
        this.practiceDay = practiceDay;
    }

    public List<CosListeningLevelsModel> getLevelsList() {
        return levelsList;
    }

    public void setLevelsList(List<CosListeningLevelsModel> levelsList) {
        this.levelsList = levelsList;
    }

    public CosBannerListModel getPracticeDefault() {
        return practiceDefault;
    }

    public void setPracticeDefault(CosBannerListModel practiceDefault) {
        this.practiceDefault = practiceDefault;
    }

    public List<CosBannerListModel> getBanner() {
        return Banner;
    }

    public void setBanner(List<CosBannerListModel> banner) {
        // No this. is needed: the parameter banner and the field Banner differ in case, so they do
        // not shadow each other.
        Banner = banner;
    }

    public List<ListeningCampModel> getListeningCampList() {
        return listeningCampList;
    }

    public void setListeningCampList(List<ListeningCampModel> listeningCampList) {
        this.listeningCampList = listeningCampList;
    }

    public List<PubArticleModel> getPubArticleList() {
        return pubArticleList;
    }

    public void setPubArticleList(List<PubArticleModel> pubArticleList) {
        this.pubArticleList = pubArticleList;
    }

    public PubEntryModel getPubEntry() {
        return pubEntry;
    }

    public void setPubEntry(PubEntryModel pubEntry) {
        this.pubEntry = pubEntry;
    }
}
