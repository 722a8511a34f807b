/*
 * Receives the position of a tapped item, as BgAdapter reports taps from its sticker strip.
 */
package lanrotra.gardenphotoedit.Interface;

public interface BgClick {
    void onbgclick(int pos);
}
