/*
 * Reads the device's pictures from the media store in the background and groups them into albums.
 * The user picks from a grid and changes album through a drop-down list. checkedPaths holds this
 * visit's picks: it starts from the static selectedPicture except in modes 1 and 4, changes in
 * onPictureClick, and is copied back only by selectDone. loadBuckets puts an "all pictures" bucket
 * first and then one bucket per album, and onPostExecute shows that first bucket. Each item's
 * isSelected flag and checkedPaths change together, so the checkboxes match the count on the done
 * button.
 */
package cn.vallador.bon.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.vallador.bon.R;
import cn.vallador.bon.model.ImageBucketModel;
import cn.vallador.bon.model.ImageItemModel;
import cn.vallador.bon.ui.base.BaseTitleActivity;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.brivolio.base.inject.ViewInject;
import net.brivolio.base.inject.annotation.BindId;
import net.brivolio.base.ui.adapter.BaseListAdapter;
import net.brivolio.base.ui.adapter.ViewHolder;
import net.brivolio.base.util.TaskUtils;

/**
 * 选择图片: 按相册列出手机中的图片。
 * intent_location 为 1 时是更换头像, 点一张图片即进入 MyInfoShearImageViewActivity 剪切 ("path");
 * 其他情况可多选, 最多 MAX_NUM 张, 点完成后把路径返回: intent_location 为 4 时放在
 * "intent_location_fournum", 否则放在 "intent_selected_picture"。
 * 调用方可先把已选的图片放进 selectedPicture, 完成时它被换成这次选中的图片。
 */
public class SelectPictureActivity extends BaseTitleActivity {
	/** 最多可选的图片数 */
	public static final int MAX_NUM = 9;
	/** 已选图片的路径, 与调用方共用同一个列表 */
	public static ArrayList<String> selectedPicture = new ArrayList<String>();

	@BindId(R.id.toolbar)
	private Toolbar toolbar;
	@BindId(R.id.btn_ok)
	private TextView okButton;
	@BindId(R.id.gridview)
	private GridView gridView;
	@BindId(R.id.tv_dir)
	private TextView dirView;
	@BindId(R.id.list_dir)
	private ListView dirListView;
	@BindId(R.id.tv_empty)
	private TextView emptyView;

	/** 1 更换头像, 4 练习上传图片, 其他为发帖等 */
	private int location;
	/** 本次选择中的图片, 点完成才写回 selectedPicture */
	private ArrayList<String> checkedPaths;
	/**
	 * Given to dirAdapter as its first list. The adapter is refreshed with the loaded buckets when
	 * the task ends.
	 */
	private List<ImageBucketModel> buckets = new ArrayList<ImageBucketModel>();
	private PictureAdapter pictureAdapter;
	private DirAdapter dirAdapter;
	private LoadImagesTask loadTask;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_picture;
	}

	@Override
	protected void initViews() {
		ViewInject.inject(currentActivity, this);
		location = getIntent().getIntExtra("intent_location", 0);
		checkedPaths = new ArrayList<String>();
		// 头像和练习图片每次都重新选; 发帖等带着已选的图片进来
		if (location != 1 && location != 4 && selectedPicture != null) {
			checkedPaths.addAll(selectedPicture);
		}
		toolbar.setNavigationIcon(R.drawable.back);
		toolbar.setTitle(getString(R.string.select_picture_title));
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Avatar mode picks a picture by tapping it, so the done button is hidden.
		if (location == 1) {
			okButton.setVisibility(View.GONE);
		}
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDone();
			}
		});
		dirView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 相册列表在显示与隐藏之间切换
				dirListView.setVisibility(dirListView.getVisibility() == View.VISIBLE
						? View.GONE : View.VISIBLE);
			}
		});
		pictureAdapter = new PictureAdapter(new ArrayList<ImageItemModel>());
		gridView.setAdapter(pictureAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items come from the adapter's current list, which belongs to the bucket being
				// shown.
				onPictureClick(pictureAdapter.items.get(position));
			}
		});
		dirAdapter = new DirAdapter(buckets);
		dirListView.setAdapter(dirAdapter);
		dirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showBucket(dirAdapter.items.get(position));
				dirListView.setVisibility(View.GONE);
			}
		});
		updateOkButton();
		loadTask = new LoadImagesTask();
		TaskUtils.execute(loadTask);
	}

	/**
	 * In mode 1 a tap opens the cropper with the path and closes this screen without setting a
	 * result.
	 */
	final void onPictureClick(ImageItemModel item) {
		if (location == 1) {
			// 更换头像: 直接去剪切
			Intent intent = new Intent(currentActivity, MyInfoShearImageViewActivity.class);
			intent.putExtra("path", item.imagePath);
			startActivity(intent);
			finish();
			return;
		}
		// A selected picture is always unselected, even at the limit. A new pick past MAX_NUM
		// shows a tip and changes nothing; for example, with 9 already picked a tenth tap is
		// refused.
		if (item.isSelected) {
			item.isSelected = false;
			checkedPaths.remove(item.imagePath);
		} else if (checkedPaths.size() >= MAX_NUM) {
			tip(getString(R.string.select_picture_max, MAX_NUM));
			return;
		} else {
			item.isSelected = true;
			checkedPaths.add(item.imagePath);
		}
		// Redraws the grid so its checkbox shows the new flag.
		pictureAdapter.notifyDataSetChanged();
		updateOkButton();
	}

	private void updateOkButton() {
		// The label shows the count and the limit, for example 3 of 9.
		okButton.setText(getString(R.string.select_picture_done, checkedPaths.size(), MAX_NUM));
	}

	/** 完成: 写回 selectedPicture 并返回选中的图片 */
	final void selectDone() {
		// selectedPicture is public and static, so it can be null when this runs.
		if (selectedPicture == null) {
			selectedPicture = new ArrayList<String>();
		}
		// The shared list is cleared and refilled in place, so any caller holding the same list
		// object sees the new picks.
		selectedPicture.clear();
		selectedPicture.addAll(checkedPaths);
		Intent data = new Intent();
		if (location == 4) {
			// Mode 4 returns the paths under its own key. All other modes use
			// "intent_selected_picture".
			data.putStringArrayListExtra("intent_location_fournum", new ArrayList<String>(checkedPaths));
		} else {
			data.putStringArrayListExtra("intent_selected_picture", new ArrayList<String>(checkedPaths));
		}
		setResult(RESULT_OK, data);
		finish();
	}

	final void showBucket(ImageBucketModel bucket) {
		dirView.setText(bucket.bucketName);
		// The adapter gets a new list, but the item objects are shared. A flag changed in one
		// bucket therefore shows in the "all" bucket too.
		pictureAdapter.refresh(new ArrayList<ImageItemModel>(bucket.imageList));
	}

	/** 读出手机中的图片, 按相册分组; 第一组是全部图片 */
	final List<ImageBucketModel> loadBuckets() {
		List<ImageBucketModel> result = new ArrayList<ImageBucketModel>();
		// The "all" bucket gathers every item in query order, newest modified first.
		ImageBucketModel all = new ImageBucketModel();
		all.bucketName = getString(R.string.select_picture_all);
		all.imageList = new ArrayList<ImageItemModel>();
		// LinkedHashMap keeps albums in the order their first picture appears.
		LinkedHashMap<String, ImageBucketModel> byName = new LinkedHashMap<String, ImageBucketModel>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(1);
				// Rows with no path, or whose file no longer exists, are skipped, so counts cover
				// only files that exist.
				if (path == null || !new File(path).exists()) {
					continue;
				}
				ImageItemModel item = new ImageItemModel();
				item.imageId = cursor.getString(0);
				item.imagePath = path;
				item.thumbnailPath = path;
				// Pictures already in checkedPaths, carried over from selectedPicture, start
				// checked.
				item.isSelected = checkedPaths.contains(path);
				String name = cursor.getString(2);
				if (name == null) {
					// Uses the parent folder name when the media store gives no album name.
					name = new File(path).getParentFile().getName();
				}
				ImageBucketModel bucket = byName.get(name);
				if (bucket == null) {
					bucket = new ImageBucketModel();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItemModel>();
					byName.put(name, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
				all.imageList.add(item);
				all.count++;
			}
		} catch (Exception e) {
			// On a query failure, whatever was read so far is returned, and the "all" bucket is
			// still added.
			e.printStackTrace();
		} finally {
			// The cursor is closed on both the normal and the failure path.
			if (cursor != null) {
				cursor.close();
			}
		}
		// The "all" bucket goes first, and onPostExecute reads it at index 0.
		result.add(all);
		result.addAll(byName.values());
		return result;
	}

	class LoadImagesTask extends AsyncTask<Void, Void, List<ImageBucketModel>> {
		@Override
		protected List<ImageBucketModel> doInBackground(Void... params) {
			return loadBuckets();
		}

		@Override
		protected void onPostExecute(List<ImageBucketModel> result) {
			super.onPostExecute(result);
			dirAdapter.refresh(result);
			ImageBucketModel all = result.get(0);
			showBucket(all);
			// The empty message shows only when no picture was found at all.
			emptyView.setVisibility(all.count == 0 ? View.VISIBLE : View.GONE);
		}
	}

	private void loadThumbnail(String path, ImageView imageView) {
		// Thumbnails are squares cropped to a third of the screen width, for example 360 px on a
		// 1080 px wide screen.
		int size = getResources().getDisplayMetrics().widthPixels / 3;
		Picasso.with(currentActivity).load(new File(path)).resize(size, size).centerCrop()
				.into(imageView);
	}

	class PictureAdapter extends BaseListAdapter<ImageItemModel> {
		PictureAdapter(List<ImageItemModel> list) {
			super(currentActivity, list);
		}

		@Override
		public int getItemResource() {
			return R.layout.grid_item_picture;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			ImageItemModel item = items.get(position);
			ImageView imageView = holder.findView(R.id.iv_picture);
			CheckBox checkBox = holder.findView(R.id.cb_picture);
			loadThumbnail(item.thumbnailPath, imageView);
			// 更换头像只选一张, 不显示勾选框
			checkBox.setVisibility(location == 1 ? View.GONE : View.VISIBLE);
			checkBox.setChecked(item.isSelected);
			return convertView;
		}
	}

	class DirAdapter extends BaseListAdapter<ImageBucketModel> {
		DirAdapter(List<ImageBucketModel> list) {
			super(currentActivity, list);
		}

		@Override
		public int getItemResource() {
			return R.layout.list_dir_item;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			ImageBucketModel bucket = items.get(position);
			ImageView coverView = holder.findView(R.id.iv_dir_cover);
			TextView nameView = holder.findView(R.id.tv_dir_name);
			TextView countView = holder.findView(R.id.tv_dir_count);
			nameView.setText(bucket.bucketName);
			countView.setText(getString(R.string.select_picture_count, bucket.count));
			// An album with no items gets its cover cleared, so a reused row does not keep an
			// earlier cover.
			if (bucket.imageList != null && bucket.imageList.size() > 0) {
				loadThumbnail(bucket.imageList.get(0).thumbnailPath, coverView);
			} else {
				coverView.setImageDrawable(null);
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is cancelled only while it is still running.
		if (TaskUtils.isRunning(loadTask)) {
			TaskUtils.cancel(loadTask);
		}
	}
}
