package cn.vallador.bon.videoplayer;

/**
 * Builds the renderers for a VideoPlayer and hands them back through
 * {@link VideoPlayer#onRenderers}.
 */
public interface RendererBuilder {

    /**
     * A build must end by calling player.onRenderers, or the player is never prepared.
     */
    void buildRenderers(VideoPlayer player);

    /**
     * Stops a build that has not finished yet.
     */
    void cancel();
}
