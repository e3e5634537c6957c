/*
 * Shows a course's chapters as a list fragment where tapping a row plays that chapter and checked
 * rows can be queued for download. The chapter list is handed in through setmList, and
 * onActivityCreated wraps it in a SubListAdaper and wires the bottom bar's select-all and download
 * buttons. A tap reports the chapter's path and id to the IBtnCallListener and saves its
 * zero-based index under the course id; rows read that index back to show a "continue learning"
 * label. Downloads run only on Wi-Fi, for checked chapters with no local .mp4 file, and each
 * queued chapter rebuilds the list and posts a DownloadStateEvent. A DownloadStateEvent keyed
 * "e_sujbect" sets edit mode, in which rows show checkboxes.
 */
package cn.vallador.bon.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.download.DownloadHelper;
import cn.vallador.bon.download.MediaInfo;
import cn.vallador.bon.event.DownloadStateEvent;
import cn.vallador.bon.helper.ActivityHelper;
import cn.vallador.bon.model.CosCourseChapter;
import cn.vallador.bon.ui.base.BaseTitleFragment;
import cn.vallador.bon.utils.CustomDialog;
import cn.vallador.bon.utils.FileUtils;
import cn.vallador.bon.utils.IBtnCallListener;
import cn.vallador.bon.utils.NetworkState;
import cn.vallador.bon.utils.VideoPalyUtils;
import cn.vallador.bon.view.ObservableScrollView.ObservableListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.brivolio.base.inject.ViewInjector;
import net.brivolio.base.inject.annotation.ViewInject;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.StringUtils;
import net.brivolio.net.download.core.DownloadManager;
import net.brivolio.net.download.core.DownloadTask;

public class InltsSubListFragment extends BaseTitleFragment {

	@ViewInject(id = R.id.learing_parttwo_listview)
	ObservableListView listView;

	/**
	 * Connection type stored by the download button; the dialog's confirm button reads it.
	 */
	NetworkState.NetState netState;

	@ViewInject(id = R.id.parttwo_btmlayout)
	LinearLayout bottomLayout;

	InltsSubListFragment.SubListAdaper adapter;
	List<CosCourseChapter> chapters;
	CosCourseChapter chapter;
	IBtnCallListener listener = null;

	@ViewInject(id = R.id.learing_list_layoutleft)
	private RelativeLayout leftLayout;

	@ViewInject(id = R.id.learing_list_select)
	TextView selectText;

	@ViewInject(id = R.id.learing_list_download)
	private TextView downloadText;


	@ViewInject(id = R.id.learing_list_layoutright)
	private RelativeLayout rightLayout;

	DownloadManager downloader;

	/**
	 * True while the next tap on the left button checks every chapter; false while that tap clears
	 * them.
	 */
	boolean selectMode = true;
	/**
	 * When true, rows without a downloaded file show a checkbox and the bottom bar; when false,
	 * all checkboxes and the bar are hidden. Each download request clears it, and the "e_sujbect"
	 * event sets it.
	 */
	boolean editing;
	String mTitle;

	String courseId;
	/**
	 * Static, so the highlighted chapter's id is readable without an instance; set to the first
	 * chapter on activity creation and to each tapped chapter.
	 */
	public  static String mChapterId;
	private String fileUrl;


	int selectedPosition = -1;
	/**
	 * Set to 1 by select-all or by checking a box, and to 0 by clearing all or unchecking one, so
	 * it reflects the last selection action rather than a count.
	 */
	public static int TASTCUNT = 0;
	private int playIndex = 0;
	private String pendingUrl = null;

	/**
	 * One-shot flag: the first bound row that matches the saved play index gets the red continue
	 * label, then this stays false, so later rows and rebinds skip the label.
	 */
	boolean continueShown = true;


	@Override
	protected int getLayoutId() {
		return R.layout.ac_learning_subjectlist;
	}

	@Override
	protected void initViews() {
		// With no connection it returns after the tip without injecting views, registering on
		// EventBus or adding the spacers, so listView stays null and onActivityCreated stops
		// early.
		if (NetworkState.isConnected(getActivity()) == NetworkState.NetState.NET_NO) {
			tip(getString(R.string.no_network));
		} else {
			ViewInjector.inject(getView(), this);
			EventBus.getDefault().register(this);
			setupListView();

			// courseId keys the play index that a tap saves and that rows read back when they
			// bind.
			courseId = getActivity().getIntent().getStringExtra("couseid");
		}
	}

	public InltsSubListFragment() {
	}

	/**
	 * The listener receives play requests from row taps; the no-argument constructor leaves it
	 * null.
	 */
	public InltsSubListFragment(IBtnCallListener listener) {
		this.listener = listener;
	}

	private void setupListView() {
		// transparent header and footer spacers sized from the top tab dimensions
		View view1 = new View(getActivity());
		View view2 = new View(getActivity());

		// The header is as tall as both tab dimensions together and the footer as tall as the
		// first; for example, 48 px and 40 px give an 88 px header and a 48 px footer.
		int topTab2 = (int) getResources().getDimension(R.dimen.ielts_top_tab);
		int topTab = (int) getResources().getDimension(R.dimen.ielts_top_tabtwo);
		int b = topTab2 + topTab;
		view1.setLayoutParams(new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,b) );
		view1.setBackgroundColor(Color.parseColor("#00000000"));

		view2.setLayoutParams(new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, topTab2));
		view2.setBackgroundColor(Color.parseColor("#00000000"));

		// The header takes list position 0, so the item-click listener shifts every position by
		// one.
		listView.addHeaderView(view1);
		listView.addFooterView(view2);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(itemClickListener);
	}

	OnClickListener selectAllListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (selectMode) {
				selectText.setText(getString(R.string.alertdialog_cancel));
				for (int i = 0; i < chapters.size(); i++) {

					chapters.get(i).setStateCheck(true);
				}
				// If no adapter exists yet, the chapters still get checked, but selectMode and
				// TASTCUNT keep their values, so the next tap selects all again.
				if (adapter != null) {

					// The list and the field share one new adapter, so later
					// notifyDataSetChanged calls on the field redraw the list.
					adapter = new SubListAdaper(getActivity(), chapters);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					selectMode = false;
					TASTCUNT = 1;
				}
			} else {
				selectText.setText(getString(R.string.fm_download_select));
				for (int i = 0; i < chapters.size(); i++) {

					chapters.get(i).setStateCheck(false);
				}

				if (adapter != null) {

					adapter = new SubListAdaper(getActivity(), chapters);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					selectMode = true;
					TASTCUNT = 0;
				}
			}
		}
	};

	OnClickListener downloadListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// 判断网络
			if (NetworkState.isNetworkConnected(getActivity())) {
				// 判断网络

				netState = NetworkState.isConnected(getActivity());
				if (netState == NetworkState.NetState.NET_WIFI) {
					if (downloader != null) {
						downloadChecked();

					} else
						tip(getString(R.string.download));
				} else
					tip(getString(R.string.replace_network3G));
			} else {
				tip(getString(R.string.nnew_network4G));
				showAlertDialog(v, getString(R.string.nnew_network4G));

			}

		}
	};

	private VideoPalyUtils playUtils;
	private Map<String, String> paramMap;

	final void downloadChecked() {
		try {
			// Only checked chapters with no file at download folder/title.mp4 are queued; the
			// adapter checks that same path to mark rows downloaded. Any exception ends the loop,
			// so chapters after a failing one are not queued.
			if (chapters != null && chapters.size() > 0) {
				for (int i = 0; i < chapters.size(); i++) {
					CosCourseChapter chapter = chapters.get(i);
					File tmp = new File(FileUtils.getDowanloadFolder() + "/" +chapter.getTitle() + ".mp4");
					if (chapters.get(i).isStateCheck()) {
						if (!tmp.exists()) {
							MediaInfo info = new MediaInfo();
							// The URL is the host plus the chapter's relative file path.
							fileUrl = "http://www.course-host.example" + chapter.getFilePath();
							info.setTitle(chapter.getTitle());
							// The total 2 is the course-video type; with the sequence it keys the
							// chapter's task.
							info.setTotal(2);
							info.setFileUrl(fileUrl);
							info.setSequence(chapter.getSequenceId());
							downloadChapter(info);
						}
					}
				}
			} else {
				tip(getString(R.string.selectdown));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks one of four actions from the downloader's state: a tip if the download is complete,
	 * resume if it is running, restart if a task already exists, otherwise a new start. Every
	 * branch clears editing and calls showdown, so the list leaves edit mode after each chapter is
	 * queued.
	 */
	private void downloadChapter(MediaInfo info) {
		if (info != null) {
			if (DownloadHelper.isDownloadComplete(info, downloader)) {
				tip(getString(R.string.download_complete_tip));
				editing = false;
				showdown();
			} else {
                if (DownloadHelper.isDownloading(info, downloader)) {
                    DownloadHelper.resumeDownload(info, downloader);
                    editing = false;
                    tip(getString(R.string.download_tip, info.getTitle()));
                    showdown();
                } else {
                    DownloadTask task = downloader.getTask(info.getSequence(), info.getTotal());
                    if (task != null) {
                        DownloadHelper.restartDownload(info, downloader);
                        editing = false;
                        tip(getString(R.string.download_tip, info.getTitle()));
                        showdown();
                    } else {
                        DownloadHelper.startDownload(info, downloader);
                        editing = false;
                        tip(getString(R.string.download_tip, info.getTitle()));
                        showdown();
                    }
                }
            }
		}
	}

	/**
	 * Attached on every bind, which replaces the listener of a recycled box. It is attached before
	 * getItemView restores the checked state, so restoring a recycled box's state runs this
	 * listener for the new position.
	 */
	public void checkChangeListener(CheckBox checkBox, final int posistion) {
		checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					chapters.get(posistion).setStateCheck(true);
					TASTCUNT = 1;
				} else {
					chapters.get(posistion).setStateCheck(false);
					TASTCUNT = 0;
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// header and footer spacers have no chapter behind them
				if (position < 1 || position > chapters.size()) {
					return;
				}
				if (selectedPosition != position) {
					listener.palypathmsg(chapters.get(position - 1).getFilePath(),chapters.get(position - 1).getId(),true);
					mChapterId = chapters.get(position - 1).getId();
					mTitle = chapters.get(position - 1).getTitle();
					// Saves the zero-based chapter index as a string under courseId; getItemView
					// compares it with adapter positions, which have no header offset. Tapping
					// list position 3 saves "2", which matches row 2.
					net.brivolio.base.util.DownloadManager.getInstance(getActivity()).save(courseId, String.valueOf(position-1));

					// Highlights only the tapped chapter, clears the flag on every other one, and
					// hands each chapter to adapter.refres.
					for (int i = 0; i < chapters.size(); i++) {
						if (i == position - 1) {
							chapter = chapters.get(i);
							chapter.setTextcolor(true);

						} else {
							chapter = chapters.get(i);
							chapter.setTextcolor(false);
						}
						adapter.refres(i, chapter);
					}
				}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first chapter is highlighted by default; this requires setmList to have run before
		// this point.
		if (chapters != null && !chapters.isEmpty()) {
			mChapterId = chapters.get(0).getId();
			chapters.get(0).setTextcolor(true);

		}
		// listView is null when initViews skipped injection, so the fragment then has no adapter,
		// no button listeners and no downloader.
		if (listView == null) {
			return;
		}
		adapter = new SubListAdaper(getActivity(), chapters);
		listView.setAdapter(adapter);
		leftLayout.setOnClickListener(selectAllListener);
		rightLayout.setOnClickListener(downloadListener);

		// Until this runs, the download button only shows a tip.
		downloader = DownloadManager.getInstance(getActivity());
	}

	class SubListAdaper extends BaseListAdapter<CosCourseChapter> {

		public SubListAdaper(Context context, List<CosCourseChapter> list) {
			super(context, list);
		}

		@Override
		public int getItemResource() {
			return R.layout.item_subject_subjectlist;
		}

		@Override
		public View getItemView(final int position, View convertView, ViewHolder holder) {
			// Overwrites the shared chapter field, which the item-click loop also writes.
			chapter = items.get(position);
			((TextView) holder.findView(R.id.item_sublist_numtext)).setText(position + 1 + "");
			TextView tvTitle = (TextView) holder.findView(R.id.item_sublist_title);
			tvTitle.setText(chapter.getTitle());
			TextView tvTime = (TextView) holder.findView(R.id.item_sublist_time);
			CheckBox tvImg = (CheckBox) holder.findView(R.id.item_sublist_subjectimg);

			checkChangeListener(tvImg, position);

			File tmp = new File(FileUtils.getDowanloadFolder() + "/" + chapter.getTitle() + ".mp4");

			if (chapter.isTextcolor() == true) {
				tvTitle.setTextColor(getResources().getColor(R.color.ys_parttitle));
			} else {
				tvTitle.setTextColor(getResources().getColor(R.color.ys_titile));
			}


			// The saved index for this course, compared below with this row's zero-based position.
			int playIndex = StringUtils.toInt(net.brivolio.base.util.DownloadManager.getInstance(getActivity()).get(courseId));

			// Downloaded rows hide the checkbox and show the time view; other rows show the
			// checkbox with its stored checked state. In both cases the row at the saved index
			// gets the red continue label instead, but only while continueShown is still true.
			if (tmp.exists()) {

				if (playIndex == position) {
					if (continueShown) {
						tvImg.setVisibility(View.GONE);
						tvTime.setVisibility(View.VISIBLE);
						tvTime.setText(getString(R.string.continue_learn));
						tvTime.setTextColor(getResources().getColor(R.color.ys_red));
						continueShown = false;

					}
				} else {
					tvImg.setVisibility(View.GONE);
					tvTime.setVisibility(View.VISIBLE);
				}

			}

			else {
				if (playIndex == position) {
					if (continueShown) {
						tvImg.setVisibility(View.GONE);
						tvTime.setVisibility(View.VISIBLE);
						tvTime.setText(getString(R.string.continue_learn));
						tvTime.setTextColor(getResources().getColor(R.color.ys_red));
						continueShown = false;
					}

				} else {
					tvTime.setVisibility(View.GONE);
					tvImg.setVisibility(View.VISIBLE);
				}


				if (chapter.isStateCheck()) {
					tvImg.setChecked(true);
				} else {
					tvImg.setChecked(false);
				}
			}

			// Edit mode overrides the choices above. bottomLayout is a single shared view, so its
			// visibility matches whichever row was bound last.
			if (editing) {

				if (tmp.exists()) {
					tvTime.setVisibility(View.VISIBLE);
					tvImg.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
				} else {
					tvTime.setVisibility(View.GONE);
					tvImg.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
				}

			} else {
				tvImg.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	public List<CosCourseChapter> getmList() {
		return chapters;
	}

	/**
	 * Stores the caller's list itself; checks and highlights are written into those chapter
	 * objects.
	 */
	public void setmList(List<CosCourseChapter> mList) {
		this.chapters = mList;
	}

	public void showAlertDialog(final View v, final String des) {
		try {
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			builder.setMessage(des);
			builder.setTitle(getString(R.string.alertdialog_prompt));
			builder.setPositiveButton(getString(R.string.alertdialog_cancel), new Dialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.dismiss();

				}
			});
			builder.setNegativeButton(getString(R.string.alertdialog_determine), new Dialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					// Only a view with this id leads to the continue-play path; for any other view
					// this button does nothing.
					switch (v.getId()) {

						case R.id.earningvideo_top_titleretrela_rimg:
							dialog.dismiss();
							// netState is not read again here; it holds the last value the
							// download button stored.
							if (netState != NetworkState.NetState.NET_NO) {
								ActivityHelper activityHelper = ActivityHelper.getInstance(getActivity());
								activityHelper.continuePlay();
							} else {
								tip(getString(R.string.no_network));
							}
							break;

					}
				}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in initViews, which happens only when a connection was
		// present.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Rebinds the list to a fresh adapter so rows redraw with editing now false, then posts an
	 * event keyed "cow_sujbect" with editing true; this fragment's own handler ignores that key.
	 */
	public void showdown() {
		listView.setAdapter(new SubListAdaper(getActivity(), chapters));
		adapter = new SubListAdaper(getActivity(), chapters);
		DownloadStateEvent event = new DownloadStateEvent();
		event.setEditing(true);
		event.setKey("cow_sujbect");
		EventBus.getDefault().post(event);
	}

	/**
	 * EventBus calls this on the main thread for each posted DownloadStateEvent while the fragment
	 * is registered. Only the "e_sujbect" key acts: it clears every check, rebinds the list and
	 * takes the event's editing flag.
	 */
	public void onEventMainThread(DownloadStateEvent event) {
		if (event != null) {
			if (event.getKey().equals("e_sujbect")) {
				for (int i = 0; i < chapters.size(); i++) {
					chapters.get(i).setStateCheck(false);
				}
				listView.setAdapter(new SubListAdaper(getActivity(), chapters));
				adapter = new SubListAdaper(getActivity(), chapters);
				editing = event.isEditing();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
