/*
 * Records the microphone to an AAC track in an MPEG-4 file on whichever thread runs it. It polls
 * the volatile recording flag every 100 ms, and another thread ends the recording by clearing that
 * flag.
 */
package cn.vallador.bon.audio;

import android.media.MediaRecorder;

import java.io.File;

/**
 * 跟读录音：setFileName、setRecording(true) 后放进线程运行，录到 setRecording(false) 为止
 */
public class AudioRecordHandler implements Runnable {

	private volatile boolean recording = false;
	private String fileName;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public boolean isRecording() {
		return recording;
	}

	@Override
	public void run() {
		MediaRecorder recorder = new MediaRecorder();
		try {
			// Missing parent directories are created first, because the recorder cannot open an
			// output file in a directory that does not exist.
			File parent = new File(fileName).getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(fileName);
			recorder.prepare();
			recorder.start();
			// The recording ends at most about 100 ms after setRecording(false).
			while (recording) {
				Thread.sleep(100);
			}
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The flag is cleared on every exit, including a failed prepare, so isRecording()
			// turns false, and the recorder is released in all cases.
			recording = false;
			recorder.release();
		}
	}
}
