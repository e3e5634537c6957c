/*
 * Carries one reply entry as plain strings and ints, together with a second set of pre-prefixed
 * fields with the same shape (id, nick name, date, time, floor, content, pictures) for another
 * entry. Nothing is parsed or checked: each setter stores its argument as given and each getter
 * hands it back. The two sets are independent, so filling one never fills or clears the other.
 */
package cn.vallador.bon.model;

public class ArticlePostModel extends BaseModel {
    private String id;
    private String memberIcon;
    private String memberNickName;
    /**
     * Date and time are held as two separate strings; no format is enforced and they are never
     * combined here.
     */
    private String creDate;
    private String creTime;
    private String replyContent;
    /**
     * Primitive int, so an entry whose floor was never set reads as 0, the same as an explicit 0;
     * preFloor behaves the same way.
     */
    private int floor;
    /**
     * Held as one string; this class does no splitting of it, nor of prePictures.
     */
    private String pictures;
    /**
     * role has no pre-prefixed counterpart, while preStatus further down has no unprefixed one.
     */
    private String role;
    private String preId;
    private String preNickName;
    private String preCreDate;
    private String preCreTime;
    private int preFloor;
    private String preContent;
    private String prePictures;
    private String preStatus;

    public String getId() {
        return id;
    }

    public  void setId(String id) {
        this.id = id;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public String getCreDate() {
        return creDate;
    }

    public void setCreDate(String creDate) {
        this.creDate = creDate;
    }

    public String getCreTime() {
        return creTime;
    }

    public void setCreTime(String creTime) {
        this.creTime = creTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPreId() {
        return preId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public String getPreNickName() {
        return preNickName;
    }

    public void setPreNickName(String preNickName) {
        this.preNickName = preNickName;
    }

    public String getPreCreDate() {
        return preCreDate;
    }

    public void setPreCreDate(String preCreDate) {
        this.preCreDate = preCreDate;
    }

    public String getPreCreTime() {
        return preCreTime;
    }

    public void setPreCreTime(String preCreTime) {
        this.preCreTime = preCreTime;
    }

    public int getPreFloor() {
        return preFloor;
    }

    public void setPreFloor(int preFloor) {
        this.preFloor = preFloor;
    }

    public String getPreContent() {
        return preContent;
    }

    public void setPreContent(String preContent) {
        this.preContent = preContent;
    }

    public String getPrePictures() {
        return prePictures;
    }

    public void setPrePictures(String prePictures) {
        this.prePictures = prePictures;
    }

    public String getPreStatus() {
        return preStatus;
    }

    public void setPreStatus(String preStatus) {
        this.preStatus = preStatus;
    }
}
