/*
 * Shows one corpus's entries as a list and links to an upload screen for that corpus. initViews
 * reads the corpus and type ids and names from the launching Intent, titles and wires the toolbar,
 * then starts MyTaskViewCorpora for page 1. That task writes totalPage, corpusList and adapter
 * back into this activity's package-visible fields and attaches the adapter to listView. Any
 * toolbar menu item opens IeltsInfoUploadDataActivity with the same ids, and the task is handed to
 * AsyncTaskUtils for cancelling in onDestroy.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.CorpusModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.util.AsyncTaskUtils;

/**
 * 语库浏览页面
 */

public class IeltsInfoViewCorporaActivity extends BaseTitleActivity {

    @ViewInject(id = R.id.inc_uploadcorpus)
    private Toolbar toolbar;

    private String corpusName;
    private String typeName;
    private MyTaskViewCorpora corpusTask;
    @ViewInject(id = R.id.viewcorpora_listview)
    ListView listView;
    String corpusId;
    String typeId;
    int currentPage = 1;
    int totalPage = 0;
    IeltsInfoViewCorporaAdapter adapter;
    private int itemCount = 0;
    List<CorpusModel> corpusList = new ArrayList<CorpusModel>();

    /**
     * The handler never checks which item was clicked, so every menu item opens the upload screen.
     * The extra keys match the ones initViews reads.
     */
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            Intent intent = new Intent(context, IeltsInfoUploadDataActivity.class);
            intent.putExtra("corposId", corpusId);
            intent.putExtra("typeID",typeId);
            startActivity(intent);
            return true;
        }
    };


    /**
     * Starts a load only when no corpus task is running, so a request made while one is in flight
     * is dropped rather than queued.
     */
    private void loadCorpora(String corpusId,int page) {
        if (!AsyncTaskUtils.isRunning(corpusTask)) {
            corpusTask = new MyTaskViewCorpora(this,corpusId,page);
            AsyncTaskUtils.execute(corpusTask);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_ielts_uploadcorpus;
    }

    @Override
    protected void initViews() {
        ViewInjector.inject(context, this);
        corpusId = getIntent().getStringExtra("corposId");
        typeId = getIntent().getStringExtra("typeID");
        typeName = getIntent().getStringExtra("typename");
        corpusName = getIntent().getStringExtra("corposname");
        // String concatenation turns a missing extra into the text null, so the title reads
        // "null-null" when both names are absent.
        toolbar.setTitle(typeName + "-" + corpusName);
        toolbar.inflateMenu(R.menu.menu_yuliao);
        toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadCorpora(corpusId, currentPage);
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_yuliao, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AsyncTaskUtils.cancel(corpusTask);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity only when the fragment back stack holds at most one entry.
        // Returning true reports every key, back or not, as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        }
        return true;
    }
}
