/*
 * Adds getArticle and setArticle as aliases that read and write ItemPost's inherited field, so
 * either naming sees the same article.
 */
package cn.vallador.bon.event;

import cn.vallador.bon.model.ArticleListModel;

/**
 * 本地刚发出的问答帖；即 Event.ItemPost，订阅 ItemPost 的界面也收得到
 */
public class ArticleEvent2 extends Event.ItemPost {

	public ArticleListModel getArticle() {
		return getArticleListModel();
	}

	public void setArticle(ArticleListModel article) {
		setArticleListModel(article);
	}
}
