/*
 * Describes one word meaning, with a word class and Chinese and English text, and nests other
 * meanings through wordMeaningVo and wordMeaningList, both of its own type. Example sentences and
 * synonyms appear twice: as the plain strings meaningSentence and synonyms, and as typed lists.
 * Nothing keeps the two forms in step; each setter writes only its own field.
 */
package cn.vallador.bon.model;

import java.util.List;

public class CosWordMeaningModel extends BaseModel {
    /**
     * A single nested instance of this class; setting it does not add it to wordMeaningList, and
     * adding to that list does not set this field.
     */
    private CosWordMeaningModel wordMeaningVo;//词组
    private String cosWordMeaningId;//释义ID
    private String wordClassNameEn;//词性（英文）
    private String meaningCn;//单词释义-中文
    private String meaningEn;//单词释义-英文
    /**
     * Filled independently of meaningSentenceList below; a caller reading one must not expect the
     * other to match.
     */
    private String meaningSentence;//例句集
    /**
     * Likewise separate from meaningSynonymList; changing either leaves the other as it was.
     */
    private String synonyms;//同义词
    private List<CosMeanSentenceModel> meaningSentenceList;//例句集合
    private List<CosMeaningSynonymModel> meaningSynonymList;//同义词集合
    /**
     * Kept by reference like the other lists, and null, not empty, until set.
     */
    private List<CosWordAttModel> wordAttList;
    private List<CosWordMeaningModel> wordMeaningList;
    /**
     * A plain String with no allowed values checked here.
     */
    private String status;
    /**
     * int, so an unset value reads 0; no range is checked.
     */
    private int expand;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCosWordMeaningId() {
        return cosWordMeaningId;
    }

    public void setCosWordMeaningId(String cosWordMeaningId) {
        this.cosWordMeaningId = cosWordMeaningId;
    }

    public String getWordClassNameEn() {
        return wordClassNameEn;
    }

    public void setWordClassNameEn(String wordClassNameEn) {
        this.wordClassNameEn = wordClassNameEn;
    }

    public String getMeaningCn() {
        return meaningCn;
    }

    public void setMeaningCn(String meaningCn) {
        this.meaningCn = meaningCn;
    }

    public String getMeaningEn() {
        return meaningEn;
    }

    public void setMeaningEn(String meaningEn) {
        this.meaningEn = meaningEn;
    }

    public String getMeaningSentence() {
        return meaningSentence;
    }

    public void setMeaningSentence(String meaningSentence) {
        this.meaningSentence = meaningSentence;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public List<CosMeanSentenceModel> getMeaningSentenceList() {
        return meaningSentenceList;
    }

    public void setMeaningSentenceList(List<CosMeanSentenceModel> meaningSentenceList) {
        this.meaningSentenceList = meaningSentenceList;
    }

    public List<CosMeaningSynonymModel> getMeaningSynonymList() {
        return meaningSynonymList;
    }

    public void setMeaningSynonymList(List<CosMeaningSynonymModel> meaningSynonymList) {
        this.meaningSynonymList = meaningSynonymList;
    }

    public List<CosWordAttModel> getWordAttList() {
        return wordAttList;
    }

    public void setWordAttList(List<CosWordAttModel> wordAttList) {
        this.wordAttList = wordAttList;
    }

    public CosWordMeaningModel getWordMeaningVo() {
        return wordMeaningVo;
    }

    public void setWordMeaningVo(CosWordMeaningModel wordMeaningVo) {
        this.wordMeaningVo = wordMeaningVo;
    }

    public List<CosWordMeaningModel> getWordMeaningList() {
        return wordMeaningList;
    }

    public void setWordMeaningList(List<CosWordMeaningModel> wordMeaningList) {
        this.wordMeaningList = wordMeaningList;
    }

    public int getExpand() {
        return expand;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }
}
