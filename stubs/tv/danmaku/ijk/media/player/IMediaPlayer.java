// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer: the player handle passed to
// the listeners of the Polyv video view stand-in (only its completion listener type is used).
package tv.danmaku.ijk.media.player;

/**
 * ijkplayer's real interface declares many more methods.
 */
public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
