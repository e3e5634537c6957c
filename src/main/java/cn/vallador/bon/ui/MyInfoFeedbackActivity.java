/*
 * Shows a screen whose toolbar menu item opens SuggestionActivity, whose image opens
 * SelectPictureActivity, and whose navigation icon closes the screen. initViews checks the network
 * first; with no connection it shows only a tip and injects no views or listeners. onKeyDown
 * handles the back key against the fragment back stack.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.NetworkState.NetState;

import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.inject.ViewInjector;

public class MyInfoFeedbackActivity extends BaseTitleActivity {
	@ViewInject(R.id.inc_actionbar_tieba)
	private Toolbar toolbar;
	@ViewInject(R.id.ask_keynote_img)
	private ImageView keynoteImage;
	/**
	 * Starts SuggestionActivity and returns true to mark the menu click handled.
	 */
	private Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			Intent intent = new Intent(currentActivity, SuggestionActivity.class);
			startActivity(intent);
			String result = "";
			if (!result.equals(""))
				tip(result);
			return true;
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(currentActivity, SelectPictureActivity.class);
			startActivity(intent);

		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.ac_asktieba_mainlayout;
	}

	@Override
	protected void initViews() {
		if (NetworkState.isConnected(currentActivity) == NetState.NET_NO) {
			tip(getString(R.string.no_network));
		} else {
			// Injection must run before toolbar and keynoteImage are used below.
			ViewInjector.inject(currentActivity, this);
			toolbar.setNavigationIcon(R.mipmap.user_icon);
			toolbar.setTitle(getString(R.string.pulishtheme));
			setSupportActionBar(toolbar);
			toolbar.setOnMenuItemClickListener(menuItemListener);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			keynoteImage.setOnClickListener(clickListener);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Supplies the toolbar items that menuItemListener handles.
		getMenuInflater().inflate(R.menu.menu_release, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With zero or one back stack entries the screen closes; otherwise only the top
			// fragment is popped.
			if (getSupportFragmentManager().getBackStackEntryCount() <= 1)
				finish();
			else
				getSupportFragmentManager().popBackStack();
		}
		// Returns true for every key code, not only back, so this activity consumes all key-down
		// events.
		return true;
	}
}
