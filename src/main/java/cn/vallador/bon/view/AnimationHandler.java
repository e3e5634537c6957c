/*
 * Runs the answer-reveal sequence of WordDetailedView as a small state machine: each message's
 * what value is the view's springState, and each case picks the next state and reposts
 * view.layoutTask to carry on. It shares springState, the progress values and the animations with
 * the view, so whatever changes them changes which case runs next. Step 3 repeats on a 20 ms
 * timer, steps 3 to 4 push the spring to 1.0 and then back to 0.0, and step 5 is reached only when
 * WordUnlockTask schedules it.
 */
package cn.vallador.bon.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.vallador.bon.R;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;

/**
 * Steps through springState 0 to 5. Each case sets the next step and reposts layoutTask, so a
 * case that posts nothing ends the sequence.
 */
final class AnimationHandler extends Handler {
	final WordDetailedView view;

	AnimationHandler(WordDetailedView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// resetOnShow is set in case 1 after a correct answer, so the next time the sequence
			// starts, fullRiseAnimation plays once and the flag is cleared.
			if (view.resetOnShow) {
				view.resultView.startAnimation(view.fullRiseAnimation);
				view.resetOnShow = false;
			}
			view.resultView.setVisibility(View.VISIBLE);
			view.expressionLayout.startAnimation(view.slideInAnimation);
			view.expressionLayout.setVisibility(View.VISIBLE);
			view.springState = 1;
			view.handler.post(view.layoutTask);
			break;
		case 1:
			// On a wrong answer nothing is posted, so the sequence stops at state 1.
			if (view.answerCorrect) {
				view.resetOnShow = true;
				view.springState = 2;
				view.handler.postDelayed(view.layoutTask, 1500L);
			}
			break;
		case 2:
			view.expressionLayout.startAnimation(view.slideOutAnimation);
			view.expressionLayout.setVisibility(View.GONE);
			view.meaningLayout.startAnimation(view.slideInAnimation);
			view.meaningLayout.setVisibility(View.VISIBLE);
			// The second text gets detailText placed into a format string resource, while the
			// first text gets the raw detailText.
			String content = String.format(view.getContext().getString(R.string.res_case_young4_who_post_a_picture), view.detailText);
			view.secondDetailText.setText(content);
			view.firstDetailText.setText(view.detailText);
			view.springState = 3;
			// The progress starts here and begins ticking in case 3 after 500 ms.
			view.arrowProgress.startProgress();
			view.handler.postDelayed(view.layoutTask, 500L);
			break;
		// primaryValue (the new percent) is capped at 100, and reaching 100 completes the progress.
		// Otherwise secondaryValue (the old percent) advances 1.0 per 20 ms tick until it passes it.
		case 3:
			if (view.primaryValue > 100) {
				view.primaryValue = 100;
			}
			// Any extraText (isSign) value other than exactly "Y" takes this branch.
			if (StringUtils.isEmpty(view.extraText) || !view.extraText.equals("Y")) {
				// This clears the stored "issetword" value on every tick of this branch.
				// WordUnlockTask is what sets it to "showdktwo".
				DownloadManager.getInstance(view.getContext()).put("issetword", "");
				if (view.primaryValue >= 100) {
					view.scaleFirstGuide = true;
					view.primaryValue = 0;
					view.arrowProgress.completeProgress();
					view.checkFirstWord();
					view.springState = 4;
					view.spring.setEndValue(1.0);
					view.handler.postDelayed(view.layoutTask, 100L);
				} else if (view.primaryValue != 0 && (view.secondaryValue != view.primaryValue)) {
					view.secondaryValue = (float) (view.secondaryValue + 0.5);
					if (view.secondaryValue > view.primaryValue) {
						view.secondaryValue = 0;
						view.primaryValue = 0;
					} else {
						view.secondaryValue = (float) (view.secondaryValue + 0.5);
						view.arrowProgress.updateProgress((float) view.secondaryValue);
						view.springState = 3;
						view.handler.postDelayed(view.layoutTask, 20L);
					}
				} else {
					view.arrowProgress.updateProgress((float) view.secondaryValue);
				}
			} else {
				// Here the value climbs 0.5 per 20 ms tick until it passes primaryValue. With both
				// values at 0, the first tick moves it to 0.5 and the second tick finishes.
				if (view.secondaryValue > view.primaryValue) {
					view.scaleFirstGuide = false;
					view.secondaryValue = 0;
					view.primaryValue = 0;
					view.checkSetWord();
					view.springState = 4;
					view.spring.setEndValue(1.0);
					view.handler.postDelayed(view.layoutTask, 100L);
				} else {
					view.secondaryValue = (float) (view.secondaryValue + 0.5);
					view.arrowProgress.updateProgress((float) view.secondaryValue);
					view.springState = 3;
					view.handler.postDelayed(view.layoutTask, 20L);
				}
			}
			break;
		case 4:
			// Case 3 set the spring's end to 1.0 100 ms earlier, so this sends it back to rest.
			view.spring.setEndValue(0.0);
			break;
		case 5:
			view.guideMask.setVisibility(View.INVISIBLE);
			view.setWordGuide.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
