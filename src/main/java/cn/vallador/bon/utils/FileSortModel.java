package cn.vallador.bon.utils;

import java.io.Serializable;

/**
 * 按序号排序的文件：index 为文件名里的序号，path 为完整路径
 */
public class FileSortModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int index;
	private String path;

	public FileSortModel(int index, String path) {
		this.index = index;
		this.path = path;
	}

	public int getIndex() {
		return index;
	}

	public String getPath() {
		return path;
	}
}
