/*
 * Holds two image paths, an index and an audio path for one attachment; all are stored and read
 * back unchanged.
 */
package cn.vallador.bon.model;

public class CosPracticeAttModel extends BaseModel {
    private String bigIcon;// 大图
    private String litIcon;// 小图
    /**
     * Integer, so getIndex can return null; unboxing it to int then throws NullPointerException.
     */
    private Integer index;// index
    private String audioPath;// 路径

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getLitIcon() {
        return litIcon;
    }

    public void setLitIcon(String litIcon) {
        this.litIcon = litIcon;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}
