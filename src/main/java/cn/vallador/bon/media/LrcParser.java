/*
 * Splits lyric text into lines, passes each non-empty line to LrcLine.parseLine, collects every
 * entry it returns and sorts them by time. Null or empty input gives null, rejected lines are
 * skipped, and any exception while reading or sorting returns null.
 */
package cn.vallador.bon.media;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LrcParser {

	public List<LrcLine> parse(String str) {
		List<LrcLine> lrcs = null;
		if (str != null && str.length() != 0) {
			BufferedReader br = null;
			StringReader sr = null;
			sr = new StringReader(str);
			br = new BufferedReader(sr);
			String data = "";
			lrcs = new ArrayList<LrcLine>();
			try {
				do {
					data = br.readLine();
					if (data != null && data.length() > 0) {
						List<LrcLine> lrcInfos = LrcLine.parseLine(data);
						if (lrcInfos != null && lrcInfos.size() > 0) {
							for (LrcLine lrcInfo : lrcInfos) {
								lrcs.add(lrcInfo);
							}
						}
					}
				} while (data != null);
				if (lrcs != null && lrcs.size() > 0) {
					// Sorting uses LrcLine's time order, so a line with several tags lands once in
					// each of its time slots.
					Collections.sort(lrcs);
				}
			} catch (Exception e) {
				return null;
			} finally {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				sr.close();
			}
		}
		return lrcs;
	}
}
