/*
 * Wraps one picture entry's FILEPATH string, which the setter assigns directly.
 */
package cn.vallador.bon.model;

public class SchoolInfoPicListModel extends BaseModel {
	private String FILEPATH;

	public String getFILEPATH() {
		return FILEPATH;
	}

	public void setFILEPATH(String fILEPATH) {
		FILEPATH = fILEPATH;
	}
	
	
}
