/*
 * Holds three int activity counters and a nested instance of the same class, all behind plain
 * getters and setters with no checks.
 */
package cn.vallador.bon.model;

/**
 * 
 *C端  会员行为类
 *
 */
public class MemberActModle extends BaseModel {
	
	private int collection; //收藏的数量
	private int practice; //练习的数量=听课的量
	private int post; //发贴的数量
	
	/**
	 * Self-typed and null until set; its counters are separate from the ones above.
	 */
	private MemberActModle memberAct;

	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}

	public int getPractice() {
		return practice;
	}

	public void setPractice(int practice) {
		this.practice = practice;
	}

	public int getPost() {
		return post;
	}

	public void setPost(int post) {
		this.post = post;
	}

	public MemberActModle getMemberAct() {
		return memberAct;
	}

	public void setMemberAct(MemberActModle memberAct) {
		this.memberAct = memberAct;
	}
	

}
