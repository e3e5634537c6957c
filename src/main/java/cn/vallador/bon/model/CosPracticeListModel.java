/*
 * Describes a practice item that can nest further items of its own type through myPractice and
 * practiceList, plus a list of CosListeningLevelsModel levels. It repeats a subset of the fields
 * of CosListenListModel but is a separate class, so values are never shared or converted between
 * the two. Every setter stores its argument as is and every getter returns it unchanged; lists are
 * kept by reference, not copied.
 */
package cn.vallador.bon.model;

import java.util.List;

public class CosPracticeListModel extends BaseModel {
    private String id;
    private String name;//名称
    private String icon;//小示意图
    private String levels;//难度级别
    private String mixedPath;//混音地址
    private String defaultPath;//默认地址
    /**
     * Integer, so this may be null, where the int-typed press and downsate read 0 when unset.
     */
    private Integer lyricVersion;//是否显示字幕
    /**
     * Y/N is only a convention; any string, or null, is accepted.
     */
    private String isCollection;//是否收藏（Y-是；N-否）
    /**
     * Two self-typed lists, each null until set rather than empty.
     */
    private List<CosPracticeListModel> myPractice;//我的练习【收藏】
    private List<CosPracticeListModel> practiceList; // 二级列表
    private List<CosListeningLevelsModel> levelsList; // 级别列表
    /**
     * Defaults to false until setStateCheck is called.
     */
    private boolean stateCheck;
    /**
     * Both downsate and press start at 0; neither is checked against a range or tied to the other.
     */
    private int downsate;//用来判断下载进行状态
    private int press;

    public int getPress() {
        return press;
    }

    public void setPress(int press) {
        this.press = press;
    }

    public int getDownsate() {
        return downsate;
    }

    public void setDownsate(int downsate) {
        this.downsate = downsate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public String getMixedPath() {
        return mixedPath;
    }

    public void setMixedPath(String mixedPath) {
        this.mixedPath = mixedPath;
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }

    public Integer getLyricVersion() {
        return lyricVersion;
    }

    public void setLyricVersion(Integer lyricVersion) {
        this.lyricVersion = lyricVersion;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public boolean isStateCheck() {
        return stateCheck;
    }

    public void setStateCheck(boolean stateCheck) {
        this.stateCheck = stateCheck;
    }

    public List<CosPracticeListModel> getMyPractice() {
        return myPractice;
    }

    public void setMyPractice(List<CosPracticeListModel> myPractice) {
        this.myPractice = myPractice;
    }

    public List<CosPracticeListModel> getPracticeList() {
        return practiceList;
    }

    public void setPracticeList(List<CosPracticeListModel> practiceList) {
        this.practiceList = practiceList;
    }

    public List<CosListeningLevelsModel> getLevelsList() {
        return levelsList;
    }

    public void setLevelsList(List<CosListeningLevelsModel> levelsList) {
        this.levelsList = levelsList;
    }
}
