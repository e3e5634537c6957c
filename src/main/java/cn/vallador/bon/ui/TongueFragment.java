/*
 * Shows the topic home screen: a banner slider, a daily-picture list, a forecast list and two part
 * entries, all filled from one ToppicMainModel. initViews must run first, because it injects the
 * views and then shows the cached model through getRootWindowToken. While online, it also starts a
 * TonGueTask. Each successful response replaces the cache and toppicData, then calls bindData,
 * which clears and refills the shared item lists and rebuilds the adapters. The errorView overlay
 * and the handler-posted runnables handle the no-data and no-network cases, and onDestroyView
 * cancels the task and the pending posts.
 */
package cn.vallador.bon.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.api.ServerApi;
import cn.vallador.bon.constant.ApiConstants;
import cn.vallador.bon.imageslider.SliderLayout;
import cn.vallador.bon.model.CosBannerListModel;
import cn.vallador.bon.model.TalkDayModel;
import cn.vallador.bon.model.TalkForecastModel;
import cn.vallador.bon.model.TalkPartModel;
import cn.vallador.bon.model.ToppicMainModel;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.view.BannerController;
import cn.vallador.bon.view.LinearListView;
import cn.vallador.bon.view.ProgressWheel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.DownloadManager;
import net.brivolio.base.util.StringUtils;
import net.brivolio.util.AsyncTaskUtils;

/**
 * Serves as the click listener for the two section headers and the two part entries. The list rows
 * get their own listeners from setDetailClick and setPredictClick.
 */
public class TongueFragment extends BaseTitleFragment implements
        OnClickListener {

    // 轮播图片
    @BindId(R.id.tg_banners)
    private SliderLayout tg_banners;

    @BindId(R.id.title_view)
    private TextView titleView;

    @BindId(R.id.dailypic_list)
    private LinearListView dailyPicView;

    @BindId(R.id.predict_list)
    private LinearListView predictView;

    @BindId(R.id.part_entry1)
    private View partOneEntry;

    @BindId(R.id.part_entry2)
    private View partTwoEntry;

    @BindId(R.id.part_image1)
    private ImageView partOneImage;

    @BindId(R.id.part_image2)
    private ImageView partTwoImage;

    @BindId(R.id.tp_everyday_header)
    private TextView everyDayText;

    @BindId(R.id.tp_predict_header)
    private TextView predictText;

    @BindId(R.id.topic_decor_left)
    private ImageView leftDecor;

    @BindId(R.id.topic_decor_right)
    private ImageView rightDecor;

    /**
     * Overlay for the no-data and no-network states. Its children (error_btn, pw_progress,
     * error_img) are looked up each time they are needed instead of being injected.
     */
    @BindId(R.id.error)
    View errorView;

    /**
     * These four lists are created once and reused: bindData clears and refills them in place, and
     * the two adapters wrap dailyPicItems and predictItems directly.
     */
    private List<CosBannerListModel> bannerList = new ArrayList<CosBannerListModel>();

    private List<TalkDayModel> dailyPicItems = new ArrayList<TalkDayModel>();

    private List<TalkForecastModel> predictItems = new ArrayList<TalkForecastModel>();

    private List<TalkPartModel> partItems = new ArrayList<TalkPartModel>();

    private DailypicAdapter dailyPicAdapter;

    private PredictAdapter predictAdapter;

    /**
     * Holds the model that was last bound. The cache read in getRootWindowToken may set it to
     * null, and each response with flag 0 replaces it.
     */
    ToppicMainModel toppicData = new ToppicMainModel();
    /**
     * The only request tracked by the fragment; fetchToppic checks it so that two loads never
     * overlap.
     */
    private TonGueTask loadTask;
    // 首次加载为 "Y"，请求结束后改为 "N"
    String loadStatus = "Y";
    /**
     * Set to null in onDestroyView and created again in initViews when the view returns.
     */
    Handler handler = new Handler();

    /**
     * Posted 1.5 s after cached data is shown, to refresh it from the server using the current
     * loadStatus.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            fetchToppic(loadStatus);
        }
    };
    /**
     * Replaces the spinner with the retry button. A click while a task is still running is dropped
     * by fetchToppic.
     */
    Runnable errorRunnable = new Runnable() {

        @Override
        public void run() {
            final RelativeLayout errorBtn = (RelativeLayout) errorView.findViewById(R.id.error_btn);
            final ProgressWheel progressWheel = (ProgressWheel) errorView.findViewById(R.id.pw_progress);
            progressWheel.setVisibility(View.GONE);
            errorBtn.setVisibility(View.VISIBLE);
            errorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchToppic(loadStatus);
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tongue;
    }

    /*
     * 初始化
     */
    @Override
    protected void initViews() {
        // Must run before any injected field is used; until then titleView and the other views are
        // null.
        ViewInject.inject(getView(), this);
        // Null when the view is recreated after onDestroyView has cleared it.
        if (handler == null) {
            handler = new Handler();
        }
        titleView.setText(R.string.toppic);

        // 展示缓存的数据
        getRootWindowToken();
        // 设置点击事件
        setClickListeners();

        // Drawable alpha runs from 0 to 255, so 30 leaves the decorations at roughly 12% opacity.
        leftDecor.getBackground().setAlpha(30);
        rightDecor.getBackground().setAlpha(30);
    }
    /**
     * Chooses among four startup cases. Cache present and online: bind, then refresh after 1500
     * ms. Cache present and offline: bind, show the overlay with the wifi image, and show the
     * retry button after 1500 ms. No cache and online: show the overlay and fetch at once. No
     * cache and offline: show the retry button after 500 ms. A connected type of -1 counts as
     * offline. A NullPointerException from any of these steps is only logged.
     */
    private void getRootWindowToken() {
        try {
            toppicData = (ToppicMainModel) DownloadManager.get(getActivity()).getAsObject(
                    ApiConstants.KEY_TONGUE_MAIN);
            if (toppicData != null) {
                bindData();
                if (NetworkState.getConnectedType(getActivity()) != -1) {
                    handler.postDelayed(retryRunnable, 1500);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    handler.postDelayed(errorRunnable, 1500);
                    tip(R.string.network_error);
                    final ImageView errorImg = (ImageView) errorView.findViewById(R.id.error_img);
                    errorImg.setBackgroundResource(R.drawable.wifi);
                }
            } else {
                // The overlay is shown before fetching so that it covers the empty screen.
                // handleResult hides it only on flag 0.
                errorView.setVisibility(View.VISIBLE);
                if (NetworkState.getConnectedType(getActivity()) != -1) {
                    // 缓存为空，从网络加载
                    fetchToppic(loadStatus);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    handler.postDelayed(errorRunnable, 500);
                    tip(R.string.network_error);
                    final ImageView errorImg = (ImageView) errorView.findViewById(R.id.error_img);
                    errorImg.setBackgroundResource(R.drawable.wifi);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs a non-null toppicData whose four lists are non-null, because ArrayList.addAll throws
     * on a null collection. Old items are cleared from both the lists and the views first, so rows
     * from the previous bind never stay next to the new ones.
     */
    final void bindData() {
        // 先清除旧数据后绑定数据
        if (bannerList != null && bannerList.size() > 0) {
            bannerList.clear();
            // 注意清除轮播里的图片
            tg_banners.clearSliders();
        }

        if (dailyPicItems != null && dailyPicItems.size() > 0) {
            dailyPicItems.clear();
            dailyPicView.removeAllViews();
        }
        if (predictItems != null && predictItems.size() > 0) {
            predictItems.clear();
            predictView.removeAllViews();
        }
        if (partItems != null && partItems.size() > 0) {
            partItems.clear();
        }

        // 绑定新的数据
        bannerList.addAll(toppicData.getBannerList());
        dailyPicItems.addAll(toppicData.getTalkDayList());
        predictItems.addAll(toppicData.getTalkForecastList());
        // partItems has no list view of its own; loadPartImages reads only its first two entries.
        partItems.addAll(toppicData.getTalkPartList());

        // 绑定轮播图
        new BannerController(getActivity(), tg_banners, bannerList);

        // 绑定每日一图列表
        dailyPicAdapter = new DailypicAdapter(getActivity(), dailyPicItems);
        // A new adapter is set on every bind, but it wraps the same list object that was just
        // refilled.
        dailyPicView.setAdapter(dailyPicAdapter);
        // 绑定最新预测列表
        predictAdapter = new PredictAdapter(getActivity(), predictItems);
        predictView.setAdapter(predictAdapter);
        // 绑定图文列表
        loadPartImages();
    }

    private void setClickListeners() {
        everyDayText.setOnClickListener(this);
        predictText.setOnClickListener(this);
        partOneEntry.setOnClickListener(this);
        partTwoEntry.setOnClickListener(this);
    }

    /**
     * Both part entries open TpListActivity and differ only in the KEY_PART extra. "P1" and "P2"
     * are the same codes that DailypicAdapter reads from getPart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tp_everyday_header:
                startActivity(new Intent(getActivity(),
                        TpEveryDayActivity.class));
                break;
            case R.id.tp_predict_header:
                startActivity(new Intent(getActivity(), TpPredActivity.class));
                break;
            case R.id.part_entry1:
                Intent one = new Intent(getActivity(), TpListActivity.class);
                one.putExtra(ApiConstants.KEY_PART, "P1");
                startActivity(one);
                break;
            case R.id.part_entry2:
                Intent two = new Intent(getActivity(), TpListActivity.class);
                two.putExtra(ApiConstants.KEY_PART, "P2");
                startActivity(two);
                break;
        }
    }

    /**
     * Runs queryTalkHome off the main thread and handles its result on the main thread. tongueType
     * is fixed to the value loadStatus had when the task was created.
     */
    private class TonGueTask extends AsyncTask<Void, Void, ToppicMainModel> {
        String tongueType = null;

        public TonGueTask(String tongueType) {
            this.tongueType = tongueType;
        }

        @Override
        protected ToppicMainModel doInBackground(Void... params) {
            return requestToppic(params);
        }

        /**
         * Split out of doInBackground so that the request and the result handling can each be
         * overridden separately.
         */
        protected ToppicMainModel requestToppic(Void... params) {
            return ServerApi.queryTalkHome(tongueType);
        }

        @Override
        protected void onPostExecute(ToppicMainModel result) {
            handleResult(result);
        }

        protected void handleResult(ToppicMainModel result) {
            super.onPostExecute(result);
            try {
                // A null result returns here, but the finally block still runs. That block sets
                // loadStatus to "N" and, if the overlay is showing, posts the retry button.
                if (result == null) {
                    return;
                }
                // Flag 0 caches and binds the result, and -1 shows a tip. Any other flag changes
                // nothing beyond the finally block.
                switch (result.getFlag()) {
                    case 0:
                        // 清除掉错误提示图
                        errorView.setVisibility(View.GONE);
                        // 保存新的数据到缓存中
                        DownloadManager.get(getActivity()).put(
                                ApiConstants.KEY_TONGUE_MAIN, result);
                        if (toppicData != null) {
                            toppicData = null;
                        }
                        toppicData = result;
                        // 绑定数据
                        bindData();
                        break;
                    case -1:
                        tip(getString(R.string.network_error_update_data));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success, failure or an exception, so every later request sends "N".
                loadStatus = "N";
                // The overlay is hidden only on flag 0, so the retry button is posted after 3 s
                // only when the screen still has no fresh data.
                if (errorView.getVisibility() == View.VISIBLE) {
                    handler.postDelayed(errorRunnable, 3000);
                }
            }
        }
    }

    // 每日一图Adapter
    private class DailypicAdapter extends BaseListAdapter<TalkDayModel> {

        public DailypicAdapter(Context context, List<TalkDayModel> list) {
            super(context, list);
        }

        @Override
        public int getItemResource() {
            return R.layout.tongue_daily_item;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            // 上下间隔
            View spaceView = holder.getView(R.id.tongue_gap);
            // The gap is hidden for the first row, so the list starts with no leading space.
            if (position == 0) {
                spaceView.setVisibility(View.GONE);
            } else {
                spaceView.setVisibility(View.VISIBLE);
            }
            ImageView itemImage = (ImageView) holder.getView(R.id.item_image);
            TextView nameTv = (TextView) holder.getView(R.id.item_title);
            TextView partTv = (TextView) holder.getView(R.id.item_from);
            TextView clicksTv = (TextView) holder.getView(R.id.item_clicks);

            String filePath = items.get(position).getFilePath();
            String toPicName = items.get(position).getName();
            String part = items.get(position).getPart();
            String id = items.get(position).getId();
            int clicks = items.get(position).getClicks();
            // An empty path shows the bundled default background; any other path is appended to
            // the server host and loaded with Picasso.
            if (StringUtils.isEmpty(filePath)) {
                itemImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tongue_default_bg));
            } else {
                Picasso.with(getActivity())
                        .load("http://www.appserver.example" + filePath)
                        .into(itemImage);
            }
            nameTv.setText(toPicName);
            nameTv.setMaxLines(2);
            // Only "P1" shows "Part1"; every other value, including "P2", shows "Part2".
            if (part.equals("P1")) {
                partTv.setText("Part1");
            } else {
                partTv.setText("Part2");
            }


            // The count is passed as text, so a click count of 42 fills the toppic_clicks template
            // with "42".
            clicksTv.setText(String.format(getString(R.string.toppic_clicks),
                    String.valueOf(clicks)));
            // The whole row opens ToPicActivity with this item's id and name.
            setDetailClick(convertView, id, toPicName);
            return convertView;
        }

    }

    /**
     * Used for daily-picture rows. The id and title are captured as final values, so every row
     * keeps its own values even when views are reused.
     */
    final void setDetailClick(View view, final String id, final String title) {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ToPicActivity.class);
                intent.putExtra(ApiConstants.KEY_TONGUE_PATY_ID, id);
                intent.putExtra(ApiConstants.KEY_TONGUE_PATY_TITLE, title);
                startActivity(intent);
            }
        });
    }

    /**
     * Forecast counterpart of setDetailClick: it opens TpPredDetaActivity with the forecast id and
     * title.
     */
    final void setPredictClick(View view, final String forecastId,
                               final String forecastTitle) {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        TpPredDetaActivity.class);
                intent.putExtra(ApiConstants.KEY_FORECAST_ID, forecastId);
                intent.putExtra(ApiConstants.KEY_FORECAST_TITLE, forecastTitle);
                startActivity(intent);
            }
        });
    }

    // 最新预测Adapter
    private class PredictAdapter extends BaseListAdapter<TalkForecastModel> {

        public PredictAdapter(Context context, List<TalkForecastModel> list) {
            super(context, list);
        }

        @Override
        public int getItemResource() {
            return R.layout.tongue_predict_item;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            // 上下间隔
            View spaceView = holder.getView(R.id.predict_gap);
            // Same first-row gap rule as in DailypicAdapter.
            if (position == 0) {
                spaceView.setVisibility(View.GONE);
            } else {
                spaceView.setVisibility(View.VISIBLE);
            }
            ImageView itemImage = (ImageView) holder.getView(R.id.predict_image);
            TextView nameTv = (TextView) holder.getView(R.id.predict_title);

            String filePath = items.get(position).getFilePath();
            String toPicName = items.get(position).getName();

            // Same image fallback as the daily list: the default background for an empty path,
            // otherwise the path under the server host.
            if (StringUtils.isEmpty(filePath)) {
                itemImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tongue_default_bg));
            } else {
                Picasso.with(getActivity())
                        .load("http://www.appserver.example" + filePath)
                        .into(itemImage);
            }

            nameTv.setText(toPicName);

            setPredictClick(convertView, items.get(position).getId(),
                    toPicName);
            return convertView;
        }

    }

    /**
     * Loads the first part's image into partOneImage and the second part's image into
     * partTwoImage, and ignores any further entries. With a single entry, partTwoImage keeps
     * whatever image it already had.
     */
    private void loadPartImages() {
        if (partItems != null && partItems.size() >= 1) {
            String path = partItems.get(0).getFilePath();
            Picasso.with(getActivity()).load("http://www.appserver.example" + path).into(partOneImage);
        }
        if (partItems != null && partItems.size() >= 2) {
            String path = partItems.get(1).getFilePath();
            Picasso.with(getActivity()).load("http://www.appserver.example" + path).into(partTwoImage);
        }
    }

    /**
     * Starts a task only when none is running, so retry clicks and the delayed refresh never run
     * in parallel with a load. The status passed in becomes that task's tongueType.
     */
    private void fetchToppic(String status) {
        if (!AsyncTaskUtils.isRunning(loadTask)) {
            loadTask = new TonGueTask(status);
            AsyncTaskUtils.execute(loadTask);
        }
    }

    /**
     * Cancels the request and removes pending runnables so nothing touches the destroyed views.
     * The handler is then nulled; initViews creates a new one when the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AsyncTaskUtils.cancel(loadTask);
        if (handler != null) {
            handler.removeCallbacks(retryRunnable);
            handler.removeCallbacks(errorRunnable);
            handler = null;
        }
    }
}
