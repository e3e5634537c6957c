package cn.vallador.bon.ui;

import android.view.View;

class ListenCampActivity$1$1 implements android.view.View.OnClickListener {

	 ListenCampActivity$1$1(ListenCampActivity$1 retryTask) {
		this.retryTask = retryTask;
	}

	public void onClick(View v) {
		// Retrying from the panel loads again without a token.
		ListenCampActivity.requestLoad(retryTask.activity, null);
		
	}

	final ListenCampActivity$1 retryTask;
}
