/*
 * Builds intents that open specific screens from a PushMessage, reading the target and its
 * arguments from data1, data2 and data3. Each open method starts its intent in a new task. The
 * string keys are the extras and type tags that the push handlers in this package put on
 * MainActivity intents.
 */
package cn.vallador.bon.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.ui.BoserieDetailsActivity;
import cn.vallador.bon.ui.BoseriesActivity;
import cn.vallador.bon.ui.InquiryDetailsActivity;
import cn.vallador.bon.ui.MainActivity;
import cn.vallador.bon.ui.OutLineActivity;
import cn.vallador.bon.ui.ToPicActivity;
import cn.vallador.bon.ui.TpPredDetaActivity;

import net.brivolio.base.util.StringUtils;

public class PushNavigator {

	/**
	 * Push Message filed
	 */
	public static final String KEY_PUSH_MESSAGE = "pushmessage";
	/**
	 * 跳转到网页 的key
	 */
	public static final String KEY_URL = "pushurl";
	/**
	 * 跳转到练习详情 的key
	 */
	public static final String KEY_PRACTICE = "pushpractice";
	/**
	 * 跳转到练耳的key
	 */
	public static final String KEY_TRAINING = "pushtraining";
	/**
	 * 跳转到问题的key
	 * 
	 */
	public static final String KEY_INQUIRY = "pushinquiry";

	/**
	 * 跳转到文字问答的key
	 *
	 */
	public static final String KEY_TONGUE_PIC = "pushotnguepic";

	/**
	 * 跳转到实时预测的key
	 *
	 */
	public static final String KEY_TONGUE_PRED = "pushotnguepred";

	/**
	 * Extra key under which the push handlers store one of the KEY_ tags naming the kind of push.
	 */
	public static String typeKey = "pushtype";

	/**
	 * 跳转到网页
	 */
	public static void openUrl(final Context context,
			final PushMessage pushMessage) {
		// data1 is taken as the full URI, and ACTION_VIEW lets the system choose an app to show
		// it.
		Uri uri = Uri.parse(pushMessage.getData1());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startIntent(context, intent);
	}

	/**
	 * 跳转到练耳和练耳训练
	 */
	public static void openListening(final Context context,
			final PushMessage pushMessage) {
		Intent intent = null;
		// A data1 of "0" opens BoseriesActivity and "1" opens BoserieDetailsActivity; any other
		// value returns without starting anything.
		if (!StringUtils.isEmpty(pushMessage.getData1())
				&& pushMessage.getData1().equals("0")) {
			intent = new Intent(context, BoseriesActivity.class);
		} else if (!StringUtils.isEmpty(pushMessage.getData1())
				&& pushMessage.getData1().equals("1")) {
			intent = new Intent(context, BoserieDetailsActivity.class);
		}
		if (intent == null) {
			return;
		}
		// The title and title id extras are optional; each is added only when its field is
		// non-empty.
		if (!StringUtils.isEmpty(pushMessage.getData2())) {
			intent.putExtra("listen_title", pushMessage.getData2());
		}
		if (!StringUtils.isEmpty(pushMessage.getData3())) {
			intent.putExtra("listen_titleid", pushMessage.getData3());
		}
		startIntent(context, intent);

	}

	public static void openOutline(final Context context,
			final PushMessage pushMessage) {
		Intent intent = null;
		// A data1 of "0" opens MainActivity, while "1", "2" and "3" all open OutLineActivity; any
		// other value opens nothing.
		if (!StringUtils.isEmpty(pushMessage.getData1())
				&& pushMessage.getData1().equals("0")) {
			intent = new Intent(context, MainActivity.class);
		} else if (!StringUtils.isEmpty(pushMessage.getData1())
				&& pushMessage.getData1().equals("1")) {
			intent = new Intent(context, OutLineActivity.class);
		} else if (!StringUtils.isEmpty(pushMessage.getData1())
				&& pushMessage.getData1().equals("2")) {
			intent = new Intent(context, OutLineActivity.class);
		} else if (!StringUtils.isEmpty(pushMessage.getData1())
				&& pushMessage.getData1().equals("3")) {
			intent = new Intent(context, OutLineActivity.class);
		}
		if (intent == null) {
			return;
		}
		if (!StringUtils.isEmpty(pushMessage.getData2())) {
			intent.putExtra("outlineid", pushMessage.getData2());
		}
		if (!StringUtils.isEmpty(pushMessage.getData3())) {
			// data3 is converted to an int before it is stored, unlike the string extras
			// elsewhere, so the receiving screen must read outlineleves as an int.
			intent.putExtra("outlineleves", StringUtils.toInt(pushMessage.getData3()));
		}
		startIntent(context, intent);

	}

	/**
	 * 跳转到问题
	 */

	public static void openInquiry(final Context context,
			final PushMessage pushMessage) {
		// Always opens InquiryDetailsActivity, with data1 as the inquiry id and data2 as the
		// title, each added only if non-empty.
		Intent intent = new Intent(context, InquiryDetailsActivity.class);
		if (!StringUtils.isEmpty(pushMessage.getData1())) {
			intent.putExtra(ApiConstants.KEY_INQUIRY_ID, pushMessage.getData1());
		}
		if (!StringUtils.isEmpty(pushMessage.getData2())) {
			intent.putExtra(ApiConstants.KEY_INQUIRY_TITLE,
					pushMessage.getData2());
		}
		startIntent(context, intent);

	}

	/**
	 * 跳转到文字问答
	 */
	public static void openTonguePic(final Context context,
			final PushMessage pushMessage) {
		// Follows the same pattern as openInquiry: ToPicActivity, with data1 as the id and data2
		// as the title.
		Intent intent = new Intent(context, ToPicActivity.class);
		if (!StringUtils.isEmpty(pushMessage.getData1())) {
			intent.putExtra(ApiConstants.KEY_TONGUE_PATY_ID,
					pushMessage.getData1());
		}
		if (!StringUtils.isEmpty(pushMessage.getData2())) {
			intent.putExtra(ApiConstants.KEY_TONGUE_PATY_TITLE,
					pushMessage.getData2());
		}
		startIntent(context, intent);
	}

	/**
	 * 跳转到实时预测
	 */
	public static void openTonguePred(final Context context,
			final PushMessage pushMessage) {
		// Follows the same pattern: TpPredDetaActivity, with data1 as the forecast id and data2 as
		// the title.
		Intent intent = new Intent(context, TpPredDetaActivity.class);
		if (!StringUtils.isEmpty(pushMessage.getData1())) {
			intent.putExtra(ApiConstants.KEY_FORECAST_ID,
					pushMessage.getData1());
		}
		if (!StringUtils.isEmpty(pushMessage.getData2())) {
			intent.putExtra(ApiConstants.KEY_FORECAST_TITLE,
					pushMessage.getData2());
		}
		startIntent(context, intent);
	}

	private static void startIntent(final Context context, final Intent intent) {
		// Lets a non-Activity context start the activity; without this flag, startActivity from
		// such a context throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
