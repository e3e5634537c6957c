package cn.vallador.bon.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.vallador.bon.R;

import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;

/**
 * Steps through animationStep 0 to 5. Each case sets the next step and reposts layoutTask, so a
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
			if (view.showHint) {
				view.hintView.startAnimation(view.shakeUpAnimation);
				view.showHint = false;
			}
			view.hintView.setVisibility(View.VISIBLE);
			view.topLayout.startAnimation(view.slideInFromBottom);
			view.topLayout.setVisibility(View.VISIBLE);
			view.animationStep = 1;
			view.handler.post(view.layoutTask);
			break;
		// Without a correct answer nothing is posted, so the sequence stops at step 1.
		case 1:
			if (view.correctAnswer) {
				view.showHint = true;
				view.animationStep = 2;
				view.handler.postDelayed(view.layoutTask, 1500L);
			}
			break;
		case 2:
			view.topLayout.startAnimation(view.slideOutToBottom);
			view.topLayout.setVisibility(View.GONE);
			view.bottomLayout.startAnimation(view.slideInFromBottom);
			view.bottomLayout.setVisibility(View.VISIBLE);
			String content = String.format(view.getContext().getString(R.string.res_case_young4_who_post_a_picture), view.meaning);
			view.rightText.setText(content);
			view.leftText.setText(view.meaning);
			view.animationStep = 3;
			view.arrowProgress.startProgress();
			view.handler.postDelayed(view.layoutTask, 500L);
			break;
		// startX is capped at 100, and reaching 100 completes the progress. Otherwise endX
		// advances 1.0 per 20 ms tick (two 0.5 steps) until it passes startX.
		case 3:
			if (view.startX > 100) {
				view.startX = 100;
			}
			// Any example value other than exactly "Y" takes this branch.
			if (StringUtils.isEmpty(view.example) || !view.example.equals("Y")) {
				DownloadManager.getInstance(view.getContext()).put("issetword", "");
				if (view.startX >= 100) {
					view.usingContent = true;
					view.startX = 0;
					view.arrowProgress.completeProgress();
					view.checkFirstWord();
					view.animationStep = 4;
					view.spring.setEndValue(1.0);
					view.handler.postDelayed(view.layoutTask, 100L);
				} else if (view.startX != 0 && (view.endX != view.startX)) {
					view.endX = (float) (view.endX + 0.5);
					if (view.endX > view.startX) {
						view.endX = 0;
						view.startX = 0;
					} else {
						view.endX = (float) (view.endX + 0.5);
						view.arrowProgress.updateProgress((float) view.endX);
						view.animationStep = 3;
						view.handler.postDelayed(view.layoutTask, 20L);
					}
				} else {
					view.arrowProgress.updateProgress((float) view.endX);
				}
			} else {
				if (view.endX > view.startX) {
					view.usingContent = false;
					view.endX = 0;
					view.startX = 0;
					view.checkSetWord();
					view.animationStep = 4;
					view.spring.setEndValue(1.0);
					view.handler.postDelayed(view.layoutTask, 100L);
				} else {
					view.endX = (float) (view.endX + 0.5);
					view.arrowProgress.updateProgress((float) view.endX);
					view.animationStep = 3;
					view.handler.postDelayed(view.layoutTask, 20L);
				}
			}
			break;
		// Returns the spring that step 3 set to 1.0.
		case 4:
			view.spring.setEndValue(0.0);
			break;
		case 5:
			view.overlayView.setVisibility(View.INVISIBLE);
			view.secondHintView.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
