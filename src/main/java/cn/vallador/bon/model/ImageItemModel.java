/*
 * Describes one image by id, thumbnail path and full path. isSelected starts false.
 */
package cn.vallador.bon.model;

import java.io.Serializable;

public class ImageItemModel implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
