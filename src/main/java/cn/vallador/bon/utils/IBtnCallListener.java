package cn.vallador.bon.utils;

/**
 * 课程详情的各个页签回调宿主 Activity
 */
public interface IBtnCallListener {

	/** 播放章节视频 */
	void palypathmsg(String path, String chapterId, boolean isOnly);

	/** 进入或退出下载选择 */
	void dwonload(boolean isOne);

	void transfermsg(int play);
}
