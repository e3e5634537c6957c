/*
 * Hosts a two-page screen for download tasks, with page 0 showing the downloaded list and page 1
 * the downloading list. initViews loads every task from DownloadManager into a DownloadTaskSet and
 * registers a DownloadCallback that adds, moves or removes tasks in that set, then asks fragments
 * implementing DownloadListener to reload. Edit, select-all and delete taps reach the fragments
 * only as DownloadStateEvent posts on EventBus, told apart by action strings. Public static flags
 * and a counter hold the select-all toggles, the current page and the selected count, so they
 * outlive a single activity instance.
 */
package cn.vallador.bon.ui;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.event.DownloadStateEvent;
import cn.vallador.bon.download.DownloadListener;
import cn.vallador.bon.ui.base.BaseTitleActivity;
import cn.vallador.bon.utils.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.net.download.DownloadCallback;
import net.brivolio.net.download.DownloadItem;
import net.brivolio.net.download.core.DownloadManager;
import net.brivolio.net.download.core.DownloadTask;

/**
 * initViews wires the views and registers with both EventBus and the DownloadManager, and
 * onDestroy undoes both registrations. Most fields are null until initViews has run.
 */
public class DownLoadActivity extends BaseTitleActivity {
    /**
     * 0表示下载栏 1表示下载中
     */
    public static int CHOOSE;
    /**
     * It is set in initViews, so onDestroy checks it for null in case the activity ends before
     * initialisation.
     */
    private DownloadManager downloadManager;
    /**
     * It is replaced wholesale by loadDownloadTasks. Its lists are handed out directly, so callers
     * see every later add, move or remove.
     */
    private DownloadTaskSet taskSet;
    @ViewInject(R.id.down_viewpage)
    ViewPager viewPager;
    @ViewInject(R.id.toolbar_down_text)
    TextView toolbarText;
    /**
     * The index matches the page position: 0 is downloadImage and 1 is backImage.
     */
    ImageView[] tabIndicators;
    private DownLoadingFragment downloadingFragment;
    private DownLoadedFragment downloadedFragment;
    /**
     * The list order fixes the page positions: downloadedFragment is page 0 and
     * downloadingFragment is page 1.
     */
    private List<Fragment> fragments = new ArrayList<>();
    @ViewInject(R.id.inc_down_toolbar)
    private Toolbar toolbar;
    @ViewInject(value = R.id.fm_downmain_bottomlayout)
    LinearLayout bottomLayout;
    private RelativeLayout[] tabLayouts;
    @ViewInject(R.id.fm_download_leftlayout)
    private RelativeLayout leftLayout;
    @ViewInject(R.id.fm_download_rightlayout)
    private RelativeLayout rightLayout;
    @ViewInject(R.id.download_backimg)
    private ImageView backImage;
    @ViewInject(R.id.download_imgage)
    private ImageView downloadImage;
    /**
     * 用于全选的状态判断
     */
    public static boolean canscoll = true;
    /**
     * It is true while page 0 is current and decides which of the two select-all toggles a tap
     * uses.
     */
    public static boolean candelete = true;
    /**
     * It works like canscoll but for the downloading page: true means the next tap selects all,
     * false means it clears.
     */
    public static boolean cansconling = true;
    /**
     * 计算选中条数
     */
    public static int TASTCUNT;
    /**
     * 删除和全选的按钮
     */
    @ViewInject(value = R.id.fm_downloadmain_delete)
    private TextView deleteText;
    @ViewInject(value = R.id.fm_downloadmain_selecttext)
    private TextView selectText;

    /**
     * True means the next toolbar tap enters edit mode, false means it leaves it.
     */
    boolean editable = true;
    /**
     * Entering edit mode shows the bottom bar and posts "e_edit" with checked true. Leaving hides
     * the bar and posts checked false. editable flips last, so an exception thrown earlier leaves
     * the mode unchanged.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (editable) {
                    toolbarText.setText(getString(R.string.fm_download_topwc));
                    bottomLayout.setVisibility(View.VISIBLE);
                    DownloadStateEvent e = new DownloadStateEvent();
                    e.setChecked(true);
                    e.setAction("e_edit");
                    EventBus.getDefault().post(e);
                    editable = false;
                } else {
                    toolbarText.setText(getString(R.string.fm_download_topbj));
                    bottomLayout.setVisibility(View.GONE);
                    DownloadStateEvent e = new DownloadStateEvent();
                    e.setChecked(false);
                    e.setAction("e_edit");
                    EventBus.getDefault().post(e);
                    editable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 点击事件 全选
     */
    public View.OnClickListener selectCheckbox = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The action name tells the fragments which list to act on: "select_all" for the
            // downloaded page, "select_alling" for the downloading page. The counter is reset on
            // both select and clear; on select before the event, so the fragment's count stays.
            if (candelete) {// 下载栏
                if (canscoll) {
                    TASTCUNT = 0;
                    DownloadStateEvent e = new DownloadStateEvent();
                    e.setChecked(true);
                    e.setAction("select_all");
                    EventBus.getDefault().post(e);
                    canscoll = false;
                } else {
                    DownloadStateEvent e = new DownloadStateEvent();
                    e.setChecked(false);
                    e.setAction("select_all");
                    EventBus.getDefault().post(e);
                    canscoll = true;
                    TASTCUNT = 0;
                }
            } else {// 下载中
                if (cansconling) {
                    TASTCUNT = 0;
                    DownloadStateEvent e = new DownloadStateEvent();
                    e.setChecked(true);
                    e.setAction("select_alling");
                    EventBus.getDefault().post(e);
                    cansconling = false;
                } else {
                    DownloadStateEvent e = new DownloadStateEvent();
                    e.setChecked(false);
                    e.setAction("select_alling");
                    EventBus.getDefault().post(e);
                    cansconling = true;
                    TASTCUNT = 0;

                }

            }

        }

    };
    /**
     * Only add, prepare, wait, remove and complete change the task set. Start, progress, error and
     * cancel do nothing here.
     */
    private DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onAdd(long downloadId) {
            // onAdd appends without checking for duplicates, unlike onPrepare and onWait, and it
            // does not refresh the fragments.
            DownloadTask task = downloadManager.getTask(downloadId);
            if (task != null) {
                taskSet.onTaskAdd(task);
            }
        }

        @Override
        public void onPrepare(long downloadId) {
            addDownloadingTaskIfAbsent(downloadId);
            refreshTaskUIList();
        }

        @Override
        public void onWait(long downloadId) {
            // onWait records the task but does not ask the fragments to reload.
            addDownloadingTaskIfAbsent(downloadId);
        }

        @Override
        public void onStart(long downloadId, long downloadedSize, long totalSize) {

        }

        @Override
        public void onProgress(long id, long progress, long length) {

        }

        @Override
        public void onError(long downloadId, int errorCode) {

        }

        @Override
        public void onCancel(long downloadId) {

        }

        @Override
        public void onRemove(long id) {
            // The downloaded list is searched first, so an id present in both lists is removed
            // from the downloaded one only.
            taskSet.onTaskRemoved(id);
            refreshTaskUIList();
        }

        @Override
        public void onComplete(long downloadId) {
            // A completed id is moved from the downloading list to the downloaded list before the
            // pages reload.
            taskSet.onTaskCompleted(downloadId);
            refreshTaskUIList();
        }
    };
    /**
     * 点击事件 删除
     */
    public View.OnClickListener deleteCheckbox = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The confirmation dialog opens only when at least one item is counted as selected. A
            // zero count shows a prompt instead.
            if (TASTCUNT == 0) {
                tip("请选择删除条目");
            } else {
                showAlertDialog(v, getString(R.string.download_lrc_delete));
            }
        }
    };

    /**
     * 存放下载相关的类
     */
    public static class DownloadTaskSet {
        private List<DownloadTask> downloadingTasks = new ArrayList<>();
        private List<DownloadTask> downloadedTasks = new ArrayList<>();

        public void addDownloadedTask(DownloadTask task) {
            downloadedTasks.add(task);
        }

        public void addDownloadingTask(DownloadTask task) {
            downloadingTasks.add(task);
        }

        public int getDownloadedCount() {
            return downloadedTasks.size();
        }

        public List<DownloadTask> getDownloadedTasks() {
            return downloadedTasks;
        }

        public int getDownloadingCount() {
            return downloadingTasks.size();
        }

        public List<DownloadTask> getDownloadingTasks() {
            return downloadingTasks;
        }

        /**
         * It behaves the same as addDownloadingTask, with no duplicate check.
         */
        public void onTaskAdd(DownloadTask task) {
            downloadingTasks.add(task);
        }

        /**
         * The search breaks out of the loop before removing, so the list is not changed while it
         * is being iterated, which would throw ConcurrentModificationException. An id not in the
         * downloading list is ignored.
         */
        public void onTaskCompleted(long downloadId) {
            try {
                DownloadTask task = null;
                for (DownloadTask t : downloadingTasks) {
                    if (t.getId() == downloadId) {
                        task = t;
                        break;
                    }
                }
                if (task != null) {
                    downloadingTasks.remove(task);
                    downloadedTasks.add(task);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each loop returns right after remove, so iteration never resumes over the changed list.
         * Only the first match is removed, and an unknown id changes nothing.
         */
        public void onTaskRemoved(long downloadId) {
            for (DownloadTask task : downloadedTasks) {
                if (task.getId() == downloadId) {
                    downloadedTasks.remove(task);
                    return;
                }
            }
            for (DownloadTask task : downloadingTasks) {
                if (task.getId() == downloadId) {
                    downloadingTasks.remove(task);
                    return;
                }
            }
        }
    }

    /**
     * Returns false only when the id is already in the downloading list. Otherwise it returns
     * true, even when the manager has no task for the id or an exception is caught. Example: with
     * ids [5, 7], id 7 returns false, and id 9 with a known task is appended and returns true.
     */
    private boolean addDownloadingTaskIfAbsent(long downloadId) {
        try {
            List<DownloadTask> tasks = taskSet.getDownloadingTasks();
            int count = tasks.size();
            for (int i = 0; i < count; i++) {
                if (downloadId == tasks.get(i).getId()) {
                    return false;
                }
            }
            DownloadTask task = downloadManager.getTask(downloadId);
            if (task != null) {
                taskSet.addDownloadingTask(task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns null before initViews has run.
     */
    public DownloadTaskSet getTaskSet() {
        return taskSet;
    }

    /**
     * Unregistering stops EventBus posts and download callbacks from reaching a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (downloadManager != null) {
            downloadManager.unregisterListener(downloadListener);
        }
    }

    /**
     * Under de.greenrobot EventBus's onEvent naming convention, this method makes the activity a
     * subscriber, so register in initViews finds a handler. It also receives the activity's own
     * posts and ignores them.
     */
    public void onEventMainThread(DownloadStateEvent event) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen resets the toggles, so the first select-all tap selects all.
        // candelete keeps following the page that is shown.
        canscoll = true;
        candelete = viewPager.getCurrentItem() == 0;
        cansconling = true;

    }

    /**
     * Every attached fragment implementing DownloadListener gets onRemoveTask, whatever caused the
     * change, whether add, remove or complete. Any exception is printed and stops the remaining
     * calls.
     */
    public void refreshTaskUIList() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment f : fragments) {
                if (f instanceof DownloadListener) {
                    DownloadListener listener = (DownloadListener) f;
                    listener.onRemoveTask();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh set from the manager's full task list and sorts each item by its state. Each
     * item is cast to DownloadTask, and an exception stops the loop but keeps the tasks already
     * sorted.
     */
    private void loadDownloadTasks() {
        try {
            taskSet = new DownloadTaskSet();
            List<DownloadItem> tasks = downloadManager.getAllTasks();
            if (tasks != null) {
                for (DownloadItem item : tasks) {
                    long taskId = item.getId();
                    int state = downloadManager.getTaskState(taskId);
                    // state 3 goes to the downloaded list
                    if (state == 3) {
                        taskSet.addDownloadedTask((DownloadTask) item);
                    } else if (state == -1) {
                        if (item != null) {
                            taskSet.addDownloadingTask((DownloadTask) item);
                        }
                    } else {
                        taskSet.addDownloadingTask((DownloadTask) item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_down_main;
    }

    @Override
    protected void initViews() {
        // Injection must come first, because every annotated view field used below is null until
        // it runs.
        ViewInjector.inject(context, this);
        EventBus.getDefault().register(this);
        toolbar.setNavigationIcon(R.mipmap.ys_next_btn);
        toolbar.setTitle(getString(R.string.fm_download_outline));
        setSupportActionBar(toolbar);
        toolbarText.setOnClickListener(editClickListener);
        // This order matches the page positions used by onPageSelected.
        tabIndicators = new ImageView[]{downloadImage, backImage};
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayouts = new RelativeLayout[]{leftLayout, rightLayout};
        downloadedFragment = new DownLoadedFragment();
        downloadingFragment = new DownLoadingFragment();
        fragments.add(downloadedFragment);
        fragments.add(downloadingFragment);
        // The adapter is set before the page listener, so setCurrentItem(0) on the next line does
        // not run onPageSelected.
        viewPager.setAdapter(new MyFragmentPageAdapter(this, getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyPageChangeListener(this));
        leftLayout.setOnClickListener(new MyTabClickListener(this));
        rightLayout.setOnClickListener(new MyTabClickListener(this));
        // The manager must exist before loadDownloadTasks, which reads all its tasks. The callback
        // is registered before that load.
        downloadManager = DownloadManager.getInstance(context);
        downloadManager.registerListener(downloadListener);
        selectText.setOnClickListener(selectCheckbox);
        deleteText.setOnClickListener(deleteCheckbox);
        loadDownloadTasks();
    }

    /**
     * Serves the fixed fragment list by position, so the page count is always that list's size.
     * The activity reference is stored but not read here.
     */
    class MyFragmentPageAdapter extends FragmentPagerAdapter {
        final DownLoadActivity activity;
        List<Fragment> fragments;

        MyFragmentPageAdapter(DownLoadActivity activity, FragmentManager fragmentManager,
                              List fragments) {

            super(fragmentManager);

            this.activity = activity;
            this.fragments = fragments;

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        final DownLoadActivity activity;

        MyPageChangeListener(DownLoadActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {

        }

        /**
         * Keeps CHOOSE and candelete in step with the visible page and shows only that page's
         * indicator. Example: for position 1, CHOOSE becomes 1, candelete false, downloadImage is
         * hidden and backImage is shown.
         */
        @Override
        public void onPageSelected(int position) {
            CHOOSE = position;
            // The pager is already on this position, so this call does not change the page.
            activity.viewPager.setCurrentItem(position);
            if (CHOOSE == 0) {
                candelete = true;
            } else {
                candelete = false;
            }
            for (int i = 0; i < activity.tabIndicators.length; i++) {
                if (i == position) {
                    activity.tabIndicators[i].setVisibility(View.VISIBLE);
                } else {
                    activity.tabIndicators[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets candelete right away as well as switching pages, so the flag is correct even before
     * onPageSelected runs. Taps from other views are ignored.
     */
    class MyTabClickListener implements View.OnClickListener {
        final DownLoadActivity activity;

        MyTabClickListener(DownLoadActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fm_download_leftlayout://下载栏
                    activity.viewPager.setCurrentItem(0);
                    candelete = true;
                    break;
                case R.id.fm_download_rightlayout://下载中
                    activity.viewPager.setCurrentItem(1);
                    candelete = false;
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Both buttons post "delete_select" and dismiss the dialog. The button labelled with the
     * cancel string sends checked false, and the one labelled with the confirm string sends
     * checked true, so the fragments decide what to delete from the flag.
     */
    public void showAlertDialog(View v, String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                context);
        builder.setMessage(msg);
        builder.setTitle(getString(R.string.alertdialog_prompt));
        builder.setPositiveButton(
                getString(R.string.alertdialog_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadStateEvent e = new DownloadStateEvent();
                        e.setChecked(false);
                        e.setAction("delete_select");
                        EventBus.getDefault().post(e);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.alertdialog_determine),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadStateEvent e = new DownloadStateEvent();
                        e.setChecked(true);
                        e.setAction("delete_select");
                        EventBus.getDefault().post(e);
                        dialog.dismiss();
                    }

                });
        builder.create().show();
    }

}
