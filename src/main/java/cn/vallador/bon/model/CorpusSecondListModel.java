/*
 * Holds a file path, id and name; fields and accessors use upper-case names such as getFILEPATH,
 * and each accessor only reads or writes its field.
 */
package cn.vallador.bon.model;

public class CorpusSecondListModel extends BaseModel {

	private String FILEPATH;
	private String ID;
	private String NAME;

	public String getFILEPATH() {
		return FILEPATH;
	}

	public String getID() {
		return ID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setFILEPATH(String FILEPATH) {
		this.FILEPATH = FILEPATH;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

}
