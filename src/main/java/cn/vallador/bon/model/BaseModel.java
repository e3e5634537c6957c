/*
 * Serializable base class whose flag and page fields every model inherits. Serializing a model
 * also writes a non-null page, so PageModel must be Serializable too.
 */
package cn.vallador.bon.model;

import java.io.Serializable;

/**
 * 所有实体类的基类：接口返回的标识 flag 和分页信息 page
 */
public class BaseModel implements Serializable {

	private int flag; //接口返回标识，0 成功
	private PageModel page; //分页信息

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}
}
