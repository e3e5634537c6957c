/*
 * Hosts the text entry for updating a corpus entry, with a toolbar whose menu submits and whose
 * navigation icon closes the screen. The ids come from the intent extras "corposId" and "typeID",
 * are read by the menu listener, and reach the background task through startUpload. The running
 * task is cancelled when the activity is destroyed.
 */
package cn.vallador.bon.ui;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.util.AsyncTaskUtils;

public class IeltsInfoUploadDataActivity extends BaseTitleActivity  {
	@ViewInject(id = R.id.inc_viewcorpora_toolbar)
	private Toolbar toolbar;
	@ViewInject(id = R.id.item_upload_texttitle)
	 EditText titleEdit;
	String typeId;
	String corposId;
	// 更新语料库
		private IeltsInfoUploadDataActivity$MyTaskupdateCorpo updateTask;
		
		/**
		 * A new task is built and executed only when AsyncTaskUtils.isRunning reports false for
		 * the current one, so repeated taps while it runs are ignored.
		 */
		final void startUpload(String token,String secretKey,String content,String typeId,String coposId){
	 		if (!AsyncTaskUtils.isRunning(updateTask)) {
	 			updateTask = new IeltsInfoUploadDataActivity$MyTaskupdateCorpo(this,token,secretKey,content,typeId,coposId);
	 			AsyncTaskUtils.execute(updateTask);
	 		}
	 	}
	

	private Toolbar.OnMenuItemClickListener menuItemListener = new IeltsInfoUploadDataActivity$MenuItemListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.ac_upload_updata;
	}

	@Override
	protected void initViews() {
		ViewInjector.inject(context, this);
		// getStringExtra gives null when an extra is absent, and that null is passed on to the
		// update unchanged.
		corposId=getIntent().getStringExtra("corposId");
		typeId=getIntent().getStringExtra("typeID");
		toolbar.setTitle(getString(R.string.ielts_materials_viewcorpora));
		toolbar.inflateMenu(R.menu.menu_release);
		toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(menuItemListener);
		toolbar.setNavigationOnClickListener(new IeltsInfoUploadDataActivity$BackListener(this));
		// Places the cursor after any text already in the field.
		titleEdit.setSelection(titleEdit.getText().length());
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_release, menu);
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AsyncTaskUtils.cancel(updateTask);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity. True is returned for every key, so all other keys are
		// consumed too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点返回键时的操作
			finish();
		}
		return true;
	}
	
	
}
