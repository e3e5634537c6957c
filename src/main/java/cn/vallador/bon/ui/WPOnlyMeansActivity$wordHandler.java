/*
 * Handler that applies the view changes the activity requests through its messageWhat code,
 * delivered by wordRunnable. Codes 5 and 4 show the playing layout and controls and then collapse
 * or expand the text under the question. Code 1 swaps the loading spinner for the no-network panel
 * and makes a tap on that panel retry the load.
 */
package cn.vallador.bon.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import cn.vallador.bon.R;
import cn.vallador.bon.view.ProgressWheel;

class WPOnlyMeansActivity$wordHandler extends Handler {
	final  WPOnlyMeansActivity activity;
	WPOnlyMeansActivity$wordHandler(WPOnlyMeansActivity context){
		this.activity = context;
	}

	@Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			activity.playingLayout.setVisibility(View.VISIBLE);
			activity.controlsView.setVisibility(View.VISIBLE);
			
			if(activity.expandText.isExpanded()){
				activity.expandText.setExpanded(false);
			}
			
			break;
		case 4:
			activity.playingLayout.setVisibility(View.VISIBLE);
			activity.controlsView.setVisibility(View.VISIBLE);
			activity.expandText.setExpanded(true);
			break;
		case 1://无网络
			final RelativeLayout noNetLayout = (RelativeLayout) activity.loadingView
					.findViewById(R.id.no_net_layout);
			// 进度框消失
			ProgressWheel progressWheel = (ProgressWheel) activity.loadingView
					.findViewById(R.id.progress_wheel);
			progressWheel.setVisibility(View.GONE);
			// 无网显示
			noNetLayout.setVisibility(View.VISIBLE);
			noNetLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap goes through startLoadTask, which starts no second task while one
					// is still running.
					WPOnlyMeansActivity.startLoadTaskFor(activity, activity.meaningId);
				}
			});
			break;

		default:
			break;
		}
	}

}
