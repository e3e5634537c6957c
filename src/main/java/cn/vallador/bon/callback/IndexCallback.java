package cn.vallador.bon.callback;

/**
 * Handed to a PageAnimator when it is attached; the animators call nothing on it.
 */
public interface IndexCallback {
}
