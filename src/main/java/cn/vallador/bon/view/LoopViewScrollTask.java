/*
 * Timer task that moves a LoopView's scroll position toward a target offset in shrinking steps,
 * one step per run, and asks the view's handler to redraw or, once nothing remains, to settle.
 */
package cn.vallador.bon.view;

import java.util.TimerTask;

final class LoopViewScrollTask extends TimerTask {

	LoopViewScrollTask(LoopView loopview, int offset) {
		loopView = loopview;
		initialOffset = offset;
		// Integer.MAX_VALUE marks that the first run has not yet loaded the initial offset.
		remainingOffset = 0x7fffffff;
		step = 0;
	}

	@Override
	public final void run() {
		if (remainingOffset == 0x7fffffff)
			remainingOffset = initialOffset;
		// Each step is a tenth of what remains, at least 1 in size: 25 moves 2 and leaves 23;
		// below 10 the step becomes ±1.
		step = (int) (0.1F * (float) remainingOffset);
		if (step == 0)
			if (remainingOffset < 0)
				step = -1;
			else
				step = 1;
		// When nothing remains the scroll stops and MSG_SETTLE is sent. Otherwise totalScrollY
		// moves and MSG_INVALIDATE is sent.
		if (Math.abs(remainingOffset) <= 0) {
			loopView.stopSmoothScroll();
			loopView.handler.sendEmptyMessage(LoopHandler.MSG_SETTLE);
		} else {
			loopView.totalScrollY = loopView.totalScrollY + step;
			loopView.handler.sendEmptyMessage(LoopHandler.MSG_INVALIDATE);
			remainingOffset = remainingOffset - step;
		}
	}

	final LoopView loopView;
	int initialOffset;
	int remainingOffset;
	int step;
}
