/*
 * Opens the inquiry details screen for one article when its row is tapped, passing the article's
 * id and title as extras; the fragment attaches one instance to each article row as the article
 * adapter binds it.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.view.View;

import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.model.PubArticleModel;

class ListeningFragment$ArticleClickListener implements View.OnClickListener
{
	final ListeningFragment fragment;
	final PubArticleModel article;

	ListeningFragment$ArticleClickListener(ListeningFragment fragment, PubArticleModel article)
	{
		this.fragment = fragment;
		this.article = article;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(fragment.getActivity(), InquiryDetailsActivity.class);
		intent.putExtra(ApiConstants.KEY_INQUIRY_ID, article.getId());
		intent.putExtra(ApiConstants.KEY_INQUIRY_TITLE, article.getTitle());
		fragment.startActivity(intent);
	}

}
