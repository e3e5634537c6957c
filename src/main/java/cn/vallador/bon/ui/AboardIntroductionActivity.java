/*
 * Shows one school's introduction as four swipeable pages, with matching tabs and indicator
 * images. With a network connection, initViews injects the views, wires the toolbar back button
 * and starts a background GetCourseTask for the school id in the launching intent's "schoolid"
 * extra. When that task finishes, showSchoolInfo builds the four fragments from the returned model
 * and hands them to a PageFragmentAdapter. From then on, pageChangeListener keeps the indicator
 * images in step with the selected page. Tabs, fragments and indicators share the index order 0 to
 * 3; without a connection only a tip is shown and nothing is injected or loaded.
 */
package cn.vallador.bon.ui;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ArticleApi;
import cn.vallador.bon.model.SchoolInfoModel;
import cn.vallador.bon.model.SchoolInfoPicListModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.ExtraPageChangeListener;
import cn.vallador.bon.view.PageFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.util.AsyncTaskUtils;

public class AboardIntroductionActivity extends BaseTitleActivity {
    @ViewInject(R.id.ac_aboard_maintop)
    Toolbar toolbar;
    @ViewInject(R.id.aboard_mainviewpager)
    ViewPager viewPager;
    @ViewInject(R.id.abtab_introduction)
    private TextView introductionTab;
    @ViewInject(R.id.abtab_request)
    private TextView requestTab;
    @ViewInject(R.id.abtab_prifessional)
    private TextView professionalTab;
    @ViewInject(R.id.abtab_website)
    private TextView websiteTab;
    @ViewInject(R.id.imageView)
    private ImageView imageView;
    @ViewInject(R.id.imageViewone)
    private ImageView imageViewOne;
    @ViewInject(R.id.imageViewtwo)
    private ImageView imageViewTwo;
    @ViewInject(R.id.imageViewthree)
    private ImageView imageViewThree;


    /**
     * Tabs and indicator images in page order, so index i in either array belongs to ViewPager
     * page i; they are filled only on the connected path of initViews.
     */
    private TextView[] tabViews;
    ImageView[] indicators;

    AbIntrodmainFragment introMainFragment;
    AbIntroductionFragment conditionFragment, specialityFragment, raidersFragment;
    /**
     * Pages handed to the PageFragmentAdapter, in the order introduction, condition, speciality,
     * raiders; showSchoolInfo appends to this list.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    public static int CHOOSE = 0;


    PageFragmentAdapter pagerAdapter;
    /**
     * Last school-info load, kept so that loadSchoolInfo can skip starting a second one and
     * onDestroy can cancel it.
     */
    private GetCourseTask getCourseTask;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_aboard_main;
    }

    @Override
    protected void initViews() {

        // Without a connection only the tip is shown: injection, listeners and the load all sit in
        // the else branch, so the injected fields stay null.
        if (NetworkState.isConnected(context) == NetworkState.NetState.NET_NO) {
            tip(getString(R.string.no_network));
        } else {
            // Must run before any injected field is touched, because it fills toolbar, viewPager,
            // the tabs and the indicator images from the layout.
            ViewInjector.inject(context, this);
            toolbar.setNavigationIcon(R.mipmap.ys_shipin_back);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The id comes from the "schoolid" extra that AboardMainFragment puts on the intent
            // when a school is tapped.
            String schoolId = getIntent().getStringExtra("schoolid");
            loadSchoolInfo(schoolId);

            introductionTab.setOnClickListener(new MyTabClickListener());
            requestTab.setOnClickListener(new MyTabClickListener());
            professionalTab.setOnClickListener(new MyTabClickListener());
            websiteTab.setOnClickListener(new MyTabClickListener());
            // The arrays are built after the load has started, but AsyncTask delivers its result
            // on the UI thread only after initViews returns, so indicators exists before any page
            // is selected.
            tabViews = new TextView[]{introductionTab, requestTab,
                    professionalTab, websiteTab};
            indicators = new ImageView[]{imageView, imageViewOne, imageViewTwo, imageViewThree};


        }
    }

    private void loadSchoolInfo(String schoolId) {
        // A call made while the previous task still reports running does nothing, so repeated
        // calls never start parallel loads.
        if (!AsyncTaskUtils.isRunning(getCourseTask)) {
            getCourseTask = new GetCourseTask(schoolId);
            AsyncTaskUtils.execute(getCourseTask);
        }
    }

    private class MyTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Maps each tab to the page index of its fragment in showSchoolInfo; for example,
            // tapping the request tab selects page 1, which is conditionFragment.
            switch (v.getId()) {
                case R.id.abtab_introduction:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.abtab_request:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.abtab_prifessional:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.abtab_website:
                    viewPager.setCurrentItem(3);
                    break;
            }
        }

    }

    /**
     * Attached to the pager adapter in showSchoolInfo; only page selection adds behaviour, and the
     * scroll callbacks just pass through to the base class.
     */
    ExtraPageChangeListener pageChangeListener = new ExtraPageChangeListener() {

        @Override
        public void onExtraPageScrollStateChanged(int state) {
            super.onExtraPageScrollStateChanged(state);
        }

        @Override
        public void onExtraPageScrolled(int position, float positionOffset,
                                        int positionOffsetPixels) {
            super.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onExtraPageSelected(int position) {
            super.onExtraPageSelected(position);

            // Leaves exactly one indicator shown: selecting page 2 keeps imageViewTwo visible and
            // sets the other three to GONE, which also frees their layout space.
            for (int i = 0; i < indicators.length; i++) {
                if (i == position) {
                    indicators[i].setVisibility(View.VISIBLE);
                } else {
                    indicators[i].setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Loads one school's info off the UI thread; the id is fixed at construction, and the result,
     * possibly null, goes to showSchoolInfo on the UI thread.
     */
    private class GetCourseTask extends AsyncTask<Void, Void, SchoolInfoModel> {
        private String schoolId;


        public GetCourseTask(String schoolId) {
            this.schoolId = schoolId;
        }

        protected SchoolInfoModel doInBackground(Void... param) {
            return fetchSchoolInfo(param);
        }

        protected SchoolInfoModel fetchSchoolInfo(Void... params) {
            return ArticleApi.getSchoolInfo(schoolId);
        }

        protected void onPostExecute(SchoolInfoModel result) {
            showSchoolInfo(result);
        }
    }

    /**
     * A null model leaves the pager empty and the toolbar title unchanged.
     */
    public void showSchoolInfo(SchoolInfoModel schoolInfoModel) {
        if (schoolInfoModel != null) {
            // The displayed data lives in the nested model returned by getSchollInfo, not in the
            // top-level result.
            SchoolInfoModel schoolInfoListModel = schoolInfoModel.getSchollInfo();
            String schoolName = schoolInfoListModel.getName();
            toolbar.setTitle(schoolName);
            List<SchoolInfoPicListModel> schoolInfoPicListModels = new ArrayList<>();
            schoolInfoPicListModels = schoolInfoListModel.getList();
            introMainFragment = new AbIntrodmainFragment();
            conditionFragment = new AbIntroductionFragment();
            specialityFragment = new AbIntroductionFragment();
            raidersFragment = new AbIntroductionFragment();


            // Add order sets page indices 0 to 3, which both the tab switch and the indicator
            // array rely on.
            fragments.add(introMainFragment);
            fragments.add(conditionFragment);
            fragments.add(specialityFragment);
            fragments.add(raidersFragment);


            // Only the first page receives the picture list; the other three pages get text
            // content only.
            introMainFragment.setmContent(schoolInfoListModel.getSummary());
            introMainFragment.setLists(schoolInfoPicListModels);
            conditionFragment.setmContent(schoolInfoListModel.getCondition());
            specialityFragment.setmContent(schoolInfoListModel.getSpeciality());
            raidersFragment.setmContent(schoolInfoListModel.getRaiders());


            // The adapter receives the pager together with the fragments, and the selection
            // listener is set on the adapter rather than on the pager.
            pagerAdapter = new PageFragmentAdapter(
                    getSupportFragmentManager(), viewPager, fragments);
            pagerAdapter.setOnExtraPageChangeListener(pageChangeListener);
            viewPager.setCurrentItem(0);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running when the activity is destroyed is cancelled through AsyncTaskUtils
        // rather than left to reach showSchoolInfo.
        if (AsyncTaskUtils.isRunning(getCourseTask)) {
            AsyncTaskUtils.cancel(getCourseTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press finishes the activity; auto-repeat events have a
        // repeat count above zero and skip it. super.onKeyDown still runs for every key, and its
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
