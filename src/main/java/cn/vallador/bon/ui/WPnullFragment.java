/*
 * Blank page with no behaviour of its own, used by the practice pager as a swipe target.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.base.BaseTitleTwoFragment;

import net.brivolio.base.inject.ViewInject;

/**
 * 全空视图．
 */
public class WPnullFragment extends BaseTitleTwoFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.view;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(getView(), this);

	}

}
