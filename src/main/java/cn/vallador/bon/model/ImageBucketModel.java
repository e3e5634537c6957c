/*
 * Groups ImageItemModel entries under a bucketName. The count field starts at 0 and is set apart
 * from imageList.
 */
package cn.vallador.bon.model;

import java.io.Serializable;
import java.util.List;

public class ImageBucketModel implements Serializable {
	public int count = 0;
	public String bucketName;
	public List<ImageItemModel> imageList;
}
