/*
 * Receives the adapter position of a tapped item in StickerAdapter's strip.
 */
package lanrotra.gardenphotoedit.Interface;

public interface StickerClick {
    void onstickerclick(int pos);
}
