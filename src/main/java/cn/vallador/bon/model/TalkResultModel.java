/*
 * Groups the reply to a finished talk: one TalkDayModel plus lists of TalkAttModel and
 * TeacherSampleModel, each stored and returned by reference.
 */
package cn.vallador.bon.model;

import java.util.List;

/**
 *对话完成返回信息C端
 *
 */
public class TalkResultModel extends BaseModel {

	private TalkDayModel talkVo;  //当日完成结果信息
	private List<TalkAttModel> talkAttList;  //口语专题任务明细表
	/**
	 * The three fields are set independently, and any of them may be null.
	 */
	private List<TeacherSampleModel> sampleList; //范本列表
	
	public List<TeacherSampleModel> getSampleList() {
		return sampleList;
	}
	public void setSampleList(List<TeacherSampleModel> sampleList) {
		this.sampleList = sampleList;
	}
	public TalkDayModel getTalkVo() {
		return talkVo;
	}
	public void setTalkVo(TalkDayModel talkVo) {
		this.talkVo = talkVo;
	}
	public List<TalkAttModel> getTalkAttList() {
		return talkAttList;
	}
	public void setTalkAttList(List<TalkAttModel> talkAttList) {
		this.talkAttList = talkAttList;
	}
	
	
}
