package cn.vallador.bon.utils;

/**
 * 听写页通知宿主：开始播放某一句时回调
 */
public interface PractisListener {

	void Listvritermsg(boolean playing);
}
