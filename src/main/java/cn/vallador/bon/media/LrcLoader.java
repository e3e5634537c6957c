/*
 * Reads a track's lyric file as GBK text and hands it to LrcParser, returning lines sorted by
 * time. The result is null when no path is set, the file is missing or empty, or parsing fails.
 */
package cn.vallador.bon.media;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import net.brivolio.base.util.StringUtils;
import net.brivolio.base.util.log.Logger;

public class LrcLoader {

	private String storageRoot;
	private static final String TAG = LrcLoader.class.getSimpleName();

	public LrcLoader() {
		storageRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
	}

	public List<LrcLine> loadLyrics(Track track) {
		List<LrcLine> lrcList = null;
		StringBuilder sb = readFile(track);
		if (sb != null) {
			LrcParser parser = new LrcParser();
			// An empty file still yields a non-null builder here, but its empty text makes parse
			// return null.
			lrcList = parser.parse(sb.toString());
		}
		return lrcList;
	}

	private StringBuilder readFile(Track track) {
		StringBuilder sb = null;

		// This check only guards the log line; the file below is opened unless the path is null.
		if (!StringUtils.isEmpty(track.getLyricPath())) {
			Logger.debug(TAG, "lrc path:" + track.getLyricPath());
		}
		if (track.getLyricPath() == null)
			return sb;
		File file = new File(track.getLyricPath());
		if (file.exists())
			sb = readLines(track, file);
		return sb;
	}

	/**
	 * Appends each line with "\r\n" so the parser's readLine splits on the same boundaries. On a
	 * read error, whatever was read so far is returned rather than null, and the reader is closed
	 * in finally.
	 */
	private StringBuilder readLines(Track track, File file) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					file), "gbk"));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\r\n");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb;
	}
}
