/*
 * Shows four guide fragments in a ViewPager along with a set of page dots. initViews injects the
 * pager, builds the fragments in order, hands them to MyAdapter, attaches PageChangeListener,
 * creates the dots and stores this activity in the static NewGuideActivity field. The scroll
 * fields near the end are package-private because PageChangeListener reads and updates them on its
 * callbacks.
 */
package cn.vallador.bon.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.animation.EffectManager;
import cn.vallador.bon.ui.base.BaseTitleTwoActivity;
import cn.vallador.bon.view.guide.GuideFirstFragment;
import cn.vallador.bon.view.guide.GuideFourthFragment;
import cn.vallador.bon.view.guide.GuideSecondFragment;
import cn.vallador.bon.view.guide.GuideThirdFragment;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;

/**
 * Define the new guide page
 * 
 */

public class NewGuideActivity extends BaseTitleTwoActivity {
	private static final String simpleName = MainActivity.class.getSimpleName();
	@BindId(R.id.vp_guide)
	private ViewPager viewPager;
	private GuideFirstFragment firstPage;
	private GuideSecondFragment secondPage;
	private GuideThirdFragment thirdPage;
	private GuideFourthFragment fourthPage;
	/**
	 * Matches the four fragments that initFragments adds and sets the size of the dots array.
	 * PageChangeListener treats index 3 as the last page.
	 */
	private static final int pageCount = 4;
	private TextView[] dots;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Public static handle to this activity, set in initViews.
	 */
	public static Activity NewGuideActivity = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_guide;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(currentActivity, this);
		initFragments();
		initViewPager();
		NewGuideActivity = this;
		doNothing();
	}

	/**
	 * PageChangeListener calls applyEffects on each entry with the scroll position and offset.
	 */
	ArrayList<EffectManager> pageListeners = new ArrayList<EffectManager>();

	private void initFragments() {
		firstPage = new GuideFirstFragment();
		fragments.add(firstPage);
		secondPage = new GuideSecondFragment();
		fragments.add(secondPage);
		thirdPage = new GuideThirdFragment();
		fragments.add(thirdPage);
		fourthPage = new GuideFourthFragment();
		fragments.add(fourthPage);
	}

	private void initViewPager() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		NewGuideActivity$MyAdapter adapter = new NewGuideActivity$MyAdapter(this, fragmentManager, fragments);
		viewPager.setAdapter(adapter);
		setPageListener(viewPager);
		// Raises the pager above its siblings in the parent's drawing order.
		viewPager.bringToFront();
		initDots();
	}

	private void initDots() {
		dots = new TextView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			dots[i] = new TextView(this);
			dots[i].setWidth((int) getResources().getDimension(
					R.dimen.dot_width));
			dots[i].setHeight((int) getResources().getDimension(
					R.dimen.dot_width));
			dots[i].setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(
					0,
					0,
					(int) getResources().getDimension(R.dimen.dot_marginright),
					0);
			dots[i].setLayoutParams(params);

			dots[i].setBackgroundResource(R.drawable.circle_gray);

		}
		// Every dot starts gray, then dot 0 turns blue to mark the first page.
		dots[0].setBackgroundResource(R.drawable.cirlce_blue);
		dots[0].setGravity(Gravity.CENTER);
	}

	private void doNothing() {

	}

	/**
	 * Scroll state read and written by PageChangeListener: the last position and offset seen,
	 * whether the last motion was forward, and whether the pager has already come to rest on the
	 * last page.
	 */
	int currentPage;
	float lastOffset = 0;
	boolean hasScrolledPastEnd = false;
	boolean lastPageSettled = false;

	private void setPageListener(ViewPager vPager) {
		vPager.setOnPageChangeListener(new NewGuideActivity$PageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

}
