/*
 * Event object carrying one ArticleListModel, which stays null until setArticle is called.
 */
package cn.vallador.bon.event;

import cn.vallador.bon.model.ArticleListModel;

/**
 * 本地刚发出的意见反馈帖
 */
public class ArticleEvent {

	private ArticleListModel article;

	public ArticleListModel getArticle() {
		return article;
	}

	public void setArticle(ArticleListModel article) {
		this.article = article;
	}
}
