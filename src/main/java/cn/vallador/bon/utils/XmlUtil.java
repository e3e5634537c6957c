/*
 * Opens XML sources as raw streams, either from the app's assets by name or from a filesystem
 * path. Each method returns null when the file is missing or cannot be opened, and the caller must
 * close the stream.
 */
package cn.vallador.bon.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XmlUtil {
	/** 上下文对象 */
	Context context;

	public XmlUtil(Context context) {
		this.context = context;
	}

	/**
	 * 读取assets文件夹中的xml文件
	 * @param fileName xml文件名
	 * @return xml sax inputStream
	 */
	public InputStream getXmlFromAssets(String fileName) {
		InputStream inputStream = null;
		try {
			inputStream = context.getResources().getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * 读取SD卡中的xml文件
	 * @param filePath xml文件路径
	 * @return xml sax inputStream
	 */
	public InputStream getXmlFromSD(String filePath) {
		InputStream inputStream = null;
		try {
			File f = new File(filePath);
			// A nonexistent path returns null without throwing.
			if (f.exists()) {
				inputStream = new FileInputStream(f);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}
}
