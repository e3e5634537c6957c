/*
 * Holds a pair of public int bounds, start and end, with no checks.
 */
package cn.vallador.bon.download;

public class DownloadProgress {

	public int start;
	public int end;
}
