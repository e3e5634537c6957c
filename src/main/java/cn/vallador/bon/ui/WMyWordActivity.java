/*
 * Hosts four WMyWordFragment tabs in a ViewPager tied to a TabLayout, with a toolbar edit button
 * shown only on the third and fourth tabs. The button toggles checkboxes in whichever of those two
 * tabs is selected, and the static flags mIsEditorORCance2 and mIsEditorORCance3 keep each tab's
 * state, true meaning not editing, so that coming back to a tab restores its label and bottom
 * layout. Each fragment's content is set up lazily through initTab the first time its tab is
 * selected, or scrolled for tab 0, and initializedTabs keeps that from repeating.
 */
package cn.vallador.bon.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.view.adapter.ExtraPageChangeListener;
import cn.vallador.bon.view.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

public class WMyWordActivity extends BaseTitleActivity implements View.OnClickListener {
    @BindId(R.id.toolbar)
    private Toolbar toolbar;
    @BindId(R.id.tv_edit)
    TextView editButton;
    @BindId(R.id.vp)
    private ViewPager viewPager;
    @BindId(R.id.tabs)
    private TabLayout tabLayout;

    WMyWordFragment firstFragment;
    WMyWordFragment secondFragment;
    WMyWordFragment thirdFragment;
    WMyWordFragment fourthFragment;
    /**
     * Positions already passed to initTab; checked before each call so each fragment's newInstance
     * runs at most once.
     */
    List<Integer> initializedTabs = new ArrayList<>();
    /**
     * Static, so the values outlive this instance; onResume puts both back to true, the
     * not-editing state.
     */
    public static boolean mIsEditorORCance2 = true;
    public static boolean mIsEditorORCance3 = true;
    /**
     * Static and starting at 0; only the page listener changes it, so a new instance sees the last
     * selected tab until a selection event arrives.
     */
    static int selectedTab = 0;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_words;
    }

    @Override
    protected void initViews() {
        ViewInject.inject(currentActivity, this);
        editButton.setText(getString(R.string.my_pal_ed));
        initToolbar();
        initTabs();
        bindListeners();
    }

    /**
     * Example: on tab 2 with mIsEditorORCance2 true, a click shows the checkboxes, sets the flag
     * false and relabels the button as cancel; a second click reverses all three. On tabs 0 and 1
     * the click changes nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                switch (selectedTab) {
                    case 2:
                        if (mIsEditorORCance2) {
                            this.thirdFragment.showCheckBox(true);
                            mIsEditorORCance2 = false;
                            editButton.setText(getString(R.string.my_pal_cancel));
                        } else {
                            this.thirdFragment.showCheckBox(false);
                            mIsEditorORCance2 = true;
                            editButton.setText(getString(R.string.my_pal_ed));
                        }
                        break;
                    case 3:
                        if (mIsEditorORCance3) {
                            this.fourthFragment.showCheckBox(true);
                            mIsEditorORCance3 = false;
                            editButton.setText(getString(R.string.my_pal_cancel));
                        } else {
                            this.fourthFragment.showCheckBox(false);
                            mIsEditorORCance3 = true;
                            editButton.setText(getString(R.string.my_pal_ed));
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Only the flags are reset; the fragments' checkboxes are not touched here.
        mIsEditorORCance3 = true;
        mIsEditorORCance2 = true;
        super.onResume();
    }

    private void initToolbar() {
        toolbar.setTitle(getString(R.string.my_collection));
        toolbar.setNavigationIcon(R.drawable.btn_back);
        setSupportActionBar(toolbar);
    }

    /**
     * Titles and fragments are added in the same order, so indexes 2 and 3 are the tabs the edit
     * logic works on. The fragments are created bare and get their content later through initTab.
     */
    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.my_grand));
        titles.add(getString(R.string.my_we));
        titles.add(getString(R.string.my_public));
        titles.add(getString(R.string.my_word));
        firstFragment = new WMyWordFragment();
        secondFragment = new WMyWordFragment();
        thirdFragment = new WMyWordFragment();
        fourthFragment = new WMyWordFragment();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
        fragments.add(fourthFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager, fragments, titles);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void bindListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editButton.setOnClickListener(this);
        // pageListener is registered on pagerAdapter; its callbacks drive lazy tab setup and the
        // edit button.
        pagerAdapter.setOnExtraPageChangeListener(pageListener);
    }

    ExtraPageChangeListener pageListener = new ExtraPageChangeListener() {
        @Override
        public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
            // Tab 0 is the starting page, so it is set up on the first scroll callback rather than
            // waiting for a selection of position 0.
            if (position == 0 && !initializedTabs.contains(position)) {
                initTab(position);
            }
        }

        @Override
        public void onExtraPageScrollStateChanged(int state) {
            super.onExtraPageScrollStateChanged(state);
        }

        @Override
        public void onExtraPageSelected(int position) {
            super.onExtraPageSelected(position);
            selectedTab = position;
            // Example: selecting position 3 with mIsEditorORCance3 false shows the button labelled
            // cancel and the fourth fragment's bottom layout; positions 0 and 1 hide the button
            // and their bottom layouts.
            if (position == 3 || position == 2) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
            switch (position) {

                case 0:
                    firstFragment.showBtmLayout(false);
                    break;
                case 1:
                    secondFragment.showBtmLayout(false);
                    break;
                case 2:
                    if (mIsEditorORCance2) {
                        thirdFragment.showBtmLayout(false);
                        editButton.setText(getString(R.string.my_pal_ed));
                    } else {
                        thirdFragment.showBtmLayout(true);
                        editButton.setText(getString(R.string.my_pal_cancel));
                    }
                    break;
                case 3:
                    if (mIsEditorORCance3) {
                        fourthFragment.showBtmLayout(false);
                        editButton.setText(getString(R.string.my_pal_ed));
                    } else {
                        fourthFragment.showBtmLayout(true);
                        editButton.setText(getString(R.string.my_pal_cancel));
                    }
                    break;
            }
            // Runs after the button and bottom layout are updated, so a first visit also gets the
            // right label.
            if (!initializedTabs.contains(position)) {
                initTab(position);
            }
        }
    };
    /**
     * Calls newInstance with its tab index on the fragment already created in initTabs and records
     * the position; initTab does not check initializedTabs itself, so callers must.
     */
    final void initTab(int position) {
        switch (position) {
            case 0:
                firstFragment.newInstance(0);
                break;
            case 1:
                secondFragment.newInstance(1);
                break;
            case 2:
                thirdFragment.newInstance(2);
                break;
            case 3:
                fourthFragment.newInstance(3);
                break;
        }
        initializedTabs.add(position);
    }
}
