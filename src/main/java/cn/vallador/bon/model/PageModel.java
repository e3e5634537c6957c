/*
 * Holds paging counters as plain mutable ints; it is Serializable on its own rather than extending
 * BaseModel.
 */
package cn.vallador.bon.model;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageModel implements Serializable {

	private int currentPage; //当前页
	private int pageSize; //每页条数
	/**
	 * totalPage is stored, not derived: with totalSize 45 and pageSize 10 it stays 0 until set,
	 * not 5.
	 */
	private int totalPage; //总页数
	private int totalSize; //总条数

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
}
