/*
 * Shows the feedback panel after a word answer: an expression title chosen by answer streak or
 * question type, a result view, meaning texts, an arrow progress and two guides shown a limited
 * number of times. The constructor inflates word_detailed, finds the children, wires clicks, then
 * builds a spring and the translate animations. showAnswerResult resets the views, picks the
 * expression and posts layoutTask to handler for the rest. The guides' shown state is kept in
 * DownloadManager flags, and while springState is 4 the spring scales whichever guide
 * scaleFirstGuide names.
 */
package cn.vallador.bon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.utils.CueExpressionUtil;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.TaskUtils;

import java.util.HashMap;
import java.util.Map;

public class WordDetailedView extends FrameLayout implements
		View.OnClickListener, SpringListener {

	/**
	 * Spring tension and friction read by initSpring; because they are static, a change reaches
	 * every instance built afterwards.
	 */
	private static double springTension = 800.0D;

	private static double springFriction = 5D;

	TranslateAnimation slideInAnimation;
	private TranslateAnimation reserveAnimation;
	TranslateAnimation slideOutAnimation;
	private TranslateAnimation riseAnimationShort;
	private TranslateAnimation riseAnimationMedium;
	private TranslateAnimation riseAnimationLong;
	private TranslateAnimation riseAnimationSlow;
	TranslateAnimation fullRiseAnimation;
	TranslateAnimation secondFullRiseAnimation;
	OnAllMeanListener onAllMeanListener;
	private SpringSystem springSystem;
	Spring spring;
	private WordUnlockTask unlockTask;
	View guideMask;
	private View firstWordGuide;
	private TextView guideCloseText;
	View resultView;
	RelativeLayout expressionLayout;
	private TextView expressionTitleView;
	RelativeLayout meaningLayout;
	TextView firstDetailText;
	TextView secondDetailText;
	private ImageView detailImage;
	private View allMeanButton;
	ArrowProgress arrowProgress;
	View setWordGuide;
	private ImageView unlockImage;
	private TextView countText;
	private ImageView unlockButton;
	private TextView hintText;
	/**
	 * Posted to handler by showAnswerResult.
	 */
	StateDispatcher layoutTask = new StateDispatcher(this);
	AnimationHandler handler = new AnimationHandler(this);
	/**
	 * Picks which guide onSpringUpdate scales: the first-word guide when true, the set-word guide
	 * otherwise.
	 */
	boolean scaleFirstGuide = true;
	private String firstWordFlag = null;
	private String setWordFlag = null;
	boolean answerCorrect = true;
	double secondaryValue = 0.0D;
	double primaryValue = 0.0D;
	private String titleText = null;
	private String subtitleText = null;
	String detailText = null;
	private String remarkText = null;
	private int startIndex = 0;
	private int endIndex = 0;
	private int count = 0;
	String extraText = null;
	private String expressionEffect = null;
	private String expressionTitle = null;
	private int expressionImageRes = 0;
	/**
	 * When true, showAnswerResult zeroes the arrow progress and hides the result, expression and
	 * meaning views before showing new feedback.
	 */
	boolean resetOnShow = true;
	/**
	 * showAnswerResult resets this to 0; onSpringUpdate scales a guide only while it is 4.
	 */
	int springState = 0;
	private float scaleFactor = 0.0F;

	public WordDetailedView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.word_detailed, this);
		// findViews needs the inflated children, and bindClickListeners needs the views that
		// findViews found.
		findViews();
		bindClickListeners();
		initSpring();
		initAnimations();
	}

	public WordDetailedView(Context context) {
		this(context, null);
	}

	private void findViews() {
		guideMask = findViewById(R.id.word_detailed_guide_mask);
		firstWordGuide = findViewById(R.id.word_detailed_first_guide);
		guideCloseText = (TextView) findViewById(R.id.word_detailed_guide_close);
		expressionLayout = (RelativeLayout) findViewById(R.id.word_detailed_expression_layout);
		expressionTitleView = (TextView) findViewById(R.id.word_detailed_expression_title);
		meaningLayout = (RelativeLayout) findViewById(R.id.word_detailed_meaning_layout);
		resultView = findViewById(R.id.word_detailed_result);
		firstDetailText = (TextView) findViewById(R.id.word_detailed_first_text);
		secondDetailText = (TextView) findViewById(R.id.word_detailed_second_text);
		detailImage = (ImageView) findViewById(R.id.word_detailed_image);
		// Same id as meaningLayout, so tapping the meaning layout reaches the goAllMean case in
		// onClick.
		allMeanButton = findViewById(R.id.word_detailed_meaning_layout);
		arrowProgress = (ArrowProgress) findViewById(R.id.word_detailed_arrow_progress);
		setWordGuide = findViewById(R.id.word_detailed_set_guide);
		unlockImage = (ImageView) findViewById(R.id.word_detailed_unlock_image);
		unlockButton = (ImageView) findViewById(R.id.word_detailed_unlock_button);
		countText = (TextView) findViewById(R.id.word_detailed_count_text);
		hintText = (TextView) findViewById(R.id.word_detailed_hint_text);
	}

	private void bindClickListeners() {
		guideCloseText.setOnClickListener(this);
		unlockButton.setOnClickListener(this);
		unlockImage.setOnClickListener(this);
		allMeanButton.setOnClickListener(this);
	}

	private void initSpring() {
		springSystem = SpringSystem.create();
		spring = springSystem.createSpring();
		spring.addListener(this);
		SpringConfig springConfig = new SpringConfig(springTension, springFriction);
		spring.setSpringConfig(springConfig);
	}

	/**
	 * A streak of 2 or more overrides the question type: continuousCount 3 with "RADIO" still uses
	 * getExpByCon(3). Otherwise "RADIO" picks by choice and correctness and "BLANK" by
	 * correctness; any other type with a shorter streak keeps the previous expression fields.
	 * questionType must not be null unless the streak is 2 or more. Each map needs "expfx",
	 * "expimg" and "exptitle", and "expimg" must parse as an int resource id.
	 */
	public void showAnswerResult(boolean correct, int choiceIndex, int continuousCount, String questionType) {

		springState = 0;
		answerCorrect = correct;
		if (resetOnShow) {
			arrowProgress.setProgress(0.0F);
			resultView.setVisibility(View.INVISIBLE);
			expressionLayout.setVisibility(View.GONE);
			meaningLayout.setVisibility(View.GONE);
		}
		guideMask.setVisibility(View.INVISIBLE);
		firstWordGuide.setVisibility(View.INVISIBLE);
		setWordGuide.setVisibility(View.INVISIBLE);

		Map expressionMap = new HashMap();
		if (continuousCount >= 2) {

			expressionMap = CueExpressionUtil.getExpByCon(continuousCount);
			expressionEffect = expressionMap.get("expfx").toString();

			expressionImageRes = Integer.parseInt(expressionMap.get("expimg").toString());
			expressionTitle = expressionMap.get("exptitle").toString();
		} else if (questionType.equals("RADIO")) {
			expressionMap = CueExpressionUtil.getExpByChoice(correct, choiceIndex);
			expressionEffect = expressionMap.get("expfx").toString();
			expressionImageRes = Integer.parseInt(expressionMap.get("expimg").toString());
			expressionTitle = expressionMap.get("exptitle").toString();
		} else if (questionType.equals("BLANK")) {
			expressionMap = CueExpressionUtil.getExpByFills(correct);
			expressionEffect = expressionMap.get("expfx").toString();
			expressionImageRes = Integer.parseInt(expressionMap.get("expimg").toString());
			expressionTitle = expressionMap.get("exptitle").toString();
		}

		expressionTitleView.setText(expressionTitle);
		if (correct)
			expressionTitleView.setTextColor(getResources().getColor(R.color.answer_right_green));
		else
			expressionTitleView.setTextColor(getResources().getColor(R.color.answer_wrong_red));
		// The rest of the display is left to layoutTask on handler, after the views above have
		// been reset.
		handler.post(layoutTask);
	}

	private void initAnimations() {
		// Absolute pixels: x stays at 10 while y runs from 100 to 0 to slide in, or from 0 to 100
		// to slide out, each in 200 ms.
		slideInAnimation = new TranslateAnimation(10F, 10F, 100F, 0.0F);
		slideInAnimation.setDuration(200L);
		slideOutAnimation = new TranslateAnimation(10F, 10F, 0.0F, 100F);
		slideOutAnimation.setDuration(200L);
		// The same 100-pixel rise at 300, 400 and 600 ms, so views started together arrive one
		// after another.
		riseAnimationShort = new TranslateAnimation(0.0F, 0.0F, 100F, 0.0F);
		riseAnimationShort.setDuration(300L);
		riseAnimationMedium = new TranslateAnimation(0.0F, 0.0F, 100F, 0.0F);
		riseAnimationMedium.setDuration(400L);
		riseAnimationLong = new TranslateAnimation(0.0F, 0.0F, 100F, 0.0F);
		riseAnimationLong.setDuration(600L);

		riseAnimationSlow = new TranslateAnimation(0.0F,
				0.0F, 100F, 0.0F);
		riseAnimationSlow.setDuration(600L);
		// Type 1 is Animation.RELATIVE_TO_SELF: the view starts one full height of itself lower
		// and rises into place in 500 ms.
		fullRiseAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
		fullRiseAnimation.setDuration(500L);

		secondFullRiseAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
		secondFullRiseAnimation.setDuration(500L);
	}

	/**
	 * The second detail text uses the 600 ms rise against the first's 400 ms, so it lands later.
	 */
	private void startDetailAnimations() {
		firstDetailText.startAnimation(riseAnimationMedium);
		secondDetailText.startAnimation(riseAnimationLong);
	}

	/**
	 * Builds rotations to -80 and +80 degrees about the arrow's center, 0.5 of its own size on
	 * each axis, and hands the set to arrowProgress to play.
	 */
	private void startArrowRotation() {
		RotateAnimation rotateLeft = new RotateAnimation(0.0F, -80F, 1,
				0.5F, 1, 0.5F);
		rotateLeft.setInterpolator(new BounceInterpolator());
		rotateLeft.setDuration(1000L);
		RotateAnimation rotateRight = new RotateAnimation(0.0F, 80F, 1,
				0.5F, 1, 0.5F);
		rotateLeft.setInterpolator(new BounceInterpolator());
		rotateLeft.setDuration(1000L);
		AnimationSet rotateSet = new AnimationSet(true);
		rotateSet.addAnimation(rotateLeft);
		rotateSet.addAnimation(rotateRight);
		arrowProgress.startArrowAnimation(rotateSet);
	}

	/**
	 * If the read throws, finally still runs with firstWordFlag unchanged, null at first, so the
	 * guide shows. Writing the marker under "isfirstword" makes later calls find a non-empty flag
	 * and skip the guide.
	 */
	final void checkFirstWord() {
		try {
			firstWordFlag = DownloadManager.getInstance(getContext()).getString("isfirstword");
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// first word: show the guide once
			if (StringUtils.isEmpty(firstWordFlag)) {
				DownloadManager.getInstance(getContext()).putString("isfirstword", "showgx");
				guideMask.setVisibility(View.VISIBLE);
				firstWordGuide.setVisibility(View.VISIBLE);
				// Fades the mask in from 0.1 to full alpha over 500 ms.
				AlphaAnimation fadeIn = new AlphaAnimation(0.1F, 1.0F);
				fadeIn.setDuration(500L);
				guideMask.startAnimation(fadeIn);
			}
		}
	}

	final void checkSetWord() {
		try {

			String obj = null;
			// With count 0 or less the text is set from null, which clears it; count 3 formats
			// word_unlock_count with 3.
			if (count > 0)
				obj = String.format(getContext().getString(R.string.word_unlock_count),
						new Object[] { Integer.valueOf(count) });
			countText.setText(obj);

			// The stored "issetword" value steps from empty to "showdkone" to "showdktwo", and the
			// guide shows at each of those two steps; any other stored value shows nothing.
			setWordFlag = DownloadManager.getInstance(getContext()).getString("issetword");
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			// the guide is shown at most twice
			if (StringUtils.isEmpty(setWordFlag)) {
				DownloadManager.getInstance(getContext()).putString("issetword", "showdkone");
				guideMask.setVisibility(View.VISIBLE);
				setWordGuide.setVisibility(View.VISIBLE);
				AlphaAnimation fadeIn = new AlphaAnimation(0.1F, 1.0F);
				fadeIn.setDuration(500L);
				// Unlike checkFirstWord, the fade runs on the guide itself, not on the mask.
				setWordGuide.startAnimation(fadeIn);
			}

			else {

				if (!StringUtils.isEmpty(setWordFlag) && setWordFlag.equals("showdkone")) {
					DownloadManager.getInstance(getContext()).putString("issetword", "showdktwo");
					guideMask.setVisibility(View.VISIBLE);
					setWordGuide.setVisibility(View.VISIBLE);
					AlphaAnimation fadeIn = new AlphaAnimation(0.1F,
							1.0F);
					fadeIn.setDuration(500L);
					setWordGuide.startAnimation(fadeIn);
				}
			}
		}

	}

	@Override
	public void onClick(View view) {
		// unlockImage is registered as well but has no case here, so its taps do nothing.
		switch (view.getId()) {
		case R.id.word_detailed_meaning_layout:
			// setOnAllMeanListener must have been called first, or this throws.
			onAllMeanListener.goAllMean();
			break;

		case R.id.word_detailed_guide_close:
			firstWordGuide.setVisibility(View.INVISIBLE);
			guideMask.setVisibility(View.INVISIBLE);
			break;

		case R.id.word_detailed_unlock_button:

			// Sets the unlock image to word_clocked, then starts the unlock task.
			unlockImage.setBackgroundResource(R.mipmap.word_clocked);
			startPendingTask();
			break;
		}
	}

	private void startPendingTask() {
		// A new WordUnlockTask is made and run only when TaskUtils.isRunning is false for the
		// current one; the field keeps the latest task for the next check.
		if (!TaskUtils.isRunning(unlockTask)) {
			unlockTask = new WordUnlockTask(this);
			TaskUtils.execute(unlockTask);
		}

	}

	@Override
	public void onSpringUpdate(Spring spring) {
		float value = (float) spring.getCurrentValue();
		if (springState == 4) {
			// A value of 0 gives scale 1.0 and a value of 1 gives 0.7, so the guide shrinks by 30%
			// as the spring moves to 1.
			float scale = 1.0F - 0.3F * value;
			if (scaleFirstGuide) {
				firstWordGuide.setScaleX(scale);
				firstWordGuide.setScaleY(scale);
			} else {
				setWordGuide.setScaleX(scale);
				setWordGuide.setScaleY(scale);
			}
		}
	}

	@Override
	public void onSpringAtRest(Spring spring) {
	}

	@Override
	public void onSpringActivate(Spring spring) {
	}

	@Override
	public void onSpringEndStateChange(Spring spring) {
	}

	/**
	 * These setters only store values and redraw nothing themselves.
	 */
	public void setPrimaryValue(double value) {
		primaryValue = value;
	}

	public void setSecondaryValue(double value) {
		secondaryValue = value;
	}

	public void setTitleText(String text) {
		titleText = text;
	}

	public void setSubtitleText(String text) {
		subtitleText = text;
	}

	public void setDetailText(String text) {
		detailText = text;
	}

	public void setExtraText(String text) {
		extraText = text;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Read by checkSetWord when it writes the unlock count text.
	 */
	public void setCount(int value) {
		count = value;
	}

	public void setOnAllMeanListener(OnAllMeanListener onallmeanlistener) {
		onAllMeanListener = onallmeanlistener;
	}

}
