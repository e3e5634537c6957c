/*
 * Holds one listening level as a read-only id and name pair.
 */
package cn.vallador.bon.model;

/**
 * 听力级别
 */
public class CosListeningLevelsModel extends BaseModel {

	private String id;
	private String name; //级别名称

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
