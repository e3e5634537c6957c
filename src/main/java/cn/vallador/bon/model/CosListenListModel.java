/*
 * Describes a listening item and, through six lists of its own type plus a list of
 * CosListeningLevelsModel, the items grouped under it, so one instance can be the root of a tree
 * several levels deep. It also holds boolean flags and int counters that nothing here derives from
 * the other fields; each is stored and read back as given. Lists are kept by reference, so items
 * added through a getter land in this object. Integer fields may stay null, while int and boolean
 * ones default to 0 and false.
 */
package cn.vallador.bon.model;

import java.util.List;

public class CosListenListModel extends BaseModel {
    private String id;
    private String name;//名称  ---新二级
    private String icon;//小示意图
    /**
     * Integer rather than int, so getFileSize returns null until set; unboxing that null into an
     * int throws NullPointerException.
     */
    private Integer fileSize;//文件大小
    private String levels;//难度级别
    private String mixedPath;//混音地址
    private String defaultPath;//默认地址
    /**
     * Also an Integer that stays null until set; no range is checked, so any integer is accepted.
     */
    private Integer lyricVersion;//是否显示字幕
    /**
     * A String, not a boolean: the Y/N convention is not checked, so any text or null can be
     * stored.
     */
    private String isCollection;//是否收藏（Y-是；N-否）
    private String listeningId;//专项句型组听力ID，留着备用
    private String remark;////备注信息【1、每日推荐文章、小贴士链接，是Audio标志，会有介绍，其他都没有；2、其他一些综合介绍】
    /**
     * Primitive int, so a missing count reads as 0.
     */
    private int clicks;// 点击量
    private String picPath;// 背景地址
    private String creDate;//创建时间
    private String introduction;//简介
    /**
     * practiceDay, pricticeInfo, myPractice, practice, practiceList and listeningList all hold
     * CosListenListModel, so the same class serves as parent and child; each list is null, not
     * empty, until set.
     */
    private List<CosListenListModel> practiceDay;
    private List<CosListenListModel> pricticeInfo;//评定成绩
    private List<CosListenListModel> myPractice;//我的练习【收藏】
    private String type;//类型
    private List<CosListenListModel> practice;
    private List<CosListenListModel> practiceList; // 二级列表
    /**
     * The only list here of another type; ListenMainModel and CosPracticeListModel declare a field
     * with the same element type.
     */
    private List<CosListeningLevelsModel> levelsList; // 级别列表
    private List<CosListenListModel> listeningList; // 二级列表
    /**
     * Starts false; only setStateCheck changes it.
     */
    private boolean stateCheck;

    /**
     * Nothing here ties this flag to downsate or the three isdownflag fields; each changes only
     * through its own setter.
     */
    private boolean isdownfile;//判断是否下载
    /**
     * 0 is the starting value; no set of allowed states is defined or checked here.
     */
    private int downsate;//用来判断下载进行状态
    /**
     * The explicit false matches Java's default for boolean, so a new instance starts with all
     * three flags off either way.
     */
    private boolean isdownflagone = false;
    private boolean isdownflagtwo = false;
    private boolean isdownflagthree = false;
    /**
     * Spelled backgroud in the field and accessors; it is separate from picPath, and neither is
     * copied from the other.
     */
    private String backgroud;

    /**
     * int with no range check; starts at 0.
     */
    private int pressvole;
    /**
     * Starts at 0; nothing here keeps sequence numbers unique or in order across the items of a
     * list.
     */
    private int sequenceId; //序号

    public int getPressvole() {
        return pressvole;
    }

    public void setPressvole(int pressvole) {
        this.pressvole = pressvole;
    }

    public boolean isdownfile() {
        return isdownfile;
    }

    public void setIsdownfile(boolean isdownfile) {
        this.isdownfile = isdownfile;
    }

    public int getDownsate() {
        return downsate;
    }

    public void setDownsate(int downsate) {
        this.downsate = downsate;
    }

    public String getBackgroud() {
        return backgroud;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }


    public List<CosListenListModel> getListeningList() {
        return listeningList;
    }

    public void setListeningList(List<CosListenListModel> listeningList) {
        this.listeningList = listeningList;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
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

    public String getListeningId() {
        return listeningId;
    }

    public void setListeningId(String listeningId) {
        this.listeningId = listeningId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getCreDate() {
        return creDate;
    }

    public void setCreDate(String creDate) {
        this.creDate = creDate;
    }

    public List<CosListenListModel> getPracticeDay() {
        return practiceDay;
    }

    public void setPracticeDay(List<CosListenListModel> practiceDay) {
        this.practiceDay = practiceDay;
    }

    public List<CosListenListModel> getPricticeInfo() {
        return pricticeInfo;
    }

    public void setPricticeInfo(List<CosListenListModel> pricticeInfo) {
        this.pricticeInfo = pricticeInfo;
    }

    public List<CosListenListModel> getMyPractice() {
        return myPractice;
    }

    public void setMyPractice(List<CosListenListModel> myPractice) {
        this.myPractice = myPractice;
    }

    public List<CosListenListModel> getPractice() {
        return practice;
    }

    public void setPractice(List<CosListenListModel> practice) {
        this.practice = practice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<CosListenListModel> getPracticeList() {
        return practiceList;
    }

    public void setPracticeList(List<CosListenListModel> practiceList) {
        this.practiceList = practiceList;
    }

    public List<CosListeningLevelsModel> getLevelsList() {
        return levelsList;
    }

    public void setLevelsList(List<CosListeningLevelsModel> levelsList) {
        this.levelsList = levelsList;
    }

    public boolean isStateCheck() {
        return stateCheck;
    }

    public void setStateCheck(boolean stateCheck) {
        this.stateCheck = stateCheck;
    }

    public boolean isdownflagone() {
        return isdownflagone;
    }

    public void setIsdownflagone(boolean isdownflagone) {
        this.isdownflagone = isdownflagone;
    }

    public boolean isdownflagtwo() {
        return isdownflagtwo;
    }

    public void setIsdownflagtwo(boolean isdownflagtwo) {
        this.isdownflagtwo = isdownflagtwo;
    }

    public boolean isdownflagthree() {
        return isdownflagthree;
    }

    public void setIsdownflagthree(boolean isdownflagthree) {
        this.isdownflagthree = isdownflagthree;
    }

    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }
}
