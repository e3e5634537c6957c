/*
 * Groups the event payload classes as static nested types. Each is a plain holder that the sender
 * fills through setters and subscribers read, and its fields keep Java defaults (null, 0, false)
 * until set.
 */
package cn.vallador.bon.event;

import cn.vallador.bon.model.ArticleListModel;

/**
 * EventBus 上传递的事件
 */
public class Event {

	/** 文件下载/上传进度：unid 为文件名，currentSize/totalSize 为已完成量和总量 */
	public static class EventFileTask extends ProgressEvent {
		private String unid;
		/**
		 * Both sizes are int, so neither can exceed Integer.MAX_VALUE.
		 */
		private int totalSize;

		public String getUnid() {
			return unid;
		}

		public void setUnid(String unid) {
			this.unid = unid;
		}

		/**
		 * currentSize is stored in ProgressEvent's package-private progress field, so
		 * getProgress() returns the same number; for example, setCurrentSize(512) makes both
		 * getters return 512.
		 */
		public int getCurrentSize() {
			return progress;
		}

		public void setCurrentSize(int currentSize) {
			this.progress = currentSize;
		}

		public int getTotalSize() {
			return totalSize;
		}

		public void setTotalSize(int totalSize) {
			this.totalSize = totalSize;
		}
	}

	/** 当前播放到的歌词行 */
	public static class Eventlrc {
		/**
		 * row is a plain index, and nothing here checks it against the bounds of a lyric list.
		 */
		private int row;

		public int getRow() {
			return row;
		}

		public void setRow(int row) {
			this.row = row;
		}
	}

	/** 练习包下载完成：type 为练习列表的类别，index 为它在列表中的位置 */
	public static class IsDownEvent {
		private boolean result;
		private int type;
		private int index;

		public boolean isResult() {
			return result;
		}

		public void setResult(boolean result) {
			this.result = result;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	/** 本地刚发出的帖子（ArticleEvent2 继承它） */
	public static class ItemPost {
		/**
		 * The reference is stored as given, so later changes to that model are visible to every
		 * holder of this event.
		 */
		private ArticleListModel articleListModel;

		public ArticleListModel getArticleListModel() {
			return articleListModel;
		}

		public void setArticleListModel(ArticleListModel articleListModel) {
			this.articleListModel = articleListModel;
		}
	}

	/** 发帖服务的结果：type 为动作（p_post、p_delete ...），forarticleId 为服务器给的帖子 id（DownloadStateEvent 继承它） */
	public static class ItemtResult {
		private String type;
		private boolean result;
		private String forarticleId;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public boolean isResult() {
			return result;
		}

		public void setResult(boolean result) {
			this.result = result;
		}

		public String getForarticleId() {
			return forarticleId;
		}

		public void setForarticleId(String forarticleId) {
			this.forarticleId = forarticleId;
		}
	}
}
