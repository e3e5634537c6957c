/*
 * Pairs one ArticleInfoModel with its ArticlePostModel replies, kept by reference without copying.
 */
package cn.vallador.bon.model;

import java.util.List;

public class ArticleInfoAllModel extends BaseModel {
    /**
     * Neither field is private, so code in this package can read or write them without the
     * accessors.
     */
    ArticleInfoModel postInfo;
    List<ArticlePostModel> replyPostInfo;

    public ArticleInfoModel getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(ArticleInfoModel postInfo) {
        this.postInfo = postInfo;
    }

    public List<ArticlePostModel> getReplyPostInfo() {
        return replyPostInfo;
    }

    public void setReplyPostInfo(List<ArticlePostModel> replyPostInfo) {
        this.replyPostInfo = replyPostInfo;
    }
}
