/*
 * Replaces the fragment's downloadedZips with the names of the zip files in the download folder.
 * If a NullPointerException occurs, it is printed and the previous list is kept.
 */
package cn.vallador.bon.ui;

import cn.vallador.bon.utils.FileUtils;

class ListeningFragment$ScanRunnable implements Runnable
{
	final ListeningFragment fragment;

	ListeningFragment$ScanRunnable(ListeningFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		try {
			fragment.downloadedZips = FileUtils.getFileNameList(FileUtils.getDowanloadFolder(), "zip");
		} catch (NullPointerException execption) {
			execption.printStackTrace();
		}
	}

}
