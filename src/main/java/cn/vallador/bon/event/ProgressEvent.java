package cn.vallador.bon.event;

/**
 * 上传进度。Event.EventFileTask 继承它，所以 UploadProgressListener 发出的 EventFileTask
 * 也会送到订阅 ProgressEvent 的界面，进度就是它的 currentSize
 */
public class ProgressEvent {

	/**
	 * Package-private so EventFileTask can write it through setCurrentSize; there is no setter
	 * here.
	 */
	int progress;

	public int getProgress() {
		return progress;
	}
}
