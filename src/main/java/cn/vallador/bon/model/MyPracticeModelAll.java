/*
 * Holds only a list of MyPracticeModel entries, with none of the per-item fields.
 */
package cn.vallador.bon.model;

import java.util.List;

public class MyPracticeModelAll extends BaseModel {
	private List<MyPracticeModel> myPractice;

	public List<MyPracticeModel> getMyPractice() {
		return myPractice;
	}

	public void setMyPractice(List<MyPracticeModel> myPractice) {
		this.myPractice = myPractice;
	}
	
}
