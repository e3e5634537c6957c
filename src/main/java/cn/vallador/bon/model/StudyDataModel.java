/*
 * A serializable holder of three public fields, with no accessors.
 */
package cn.vallador.bon.model;

import java.io.Serializable;

public class StudyDataModel implements Serializable {
	public Integer DataBigImg;
	public String DataTitle;
	public String DataSmallImg;
}
