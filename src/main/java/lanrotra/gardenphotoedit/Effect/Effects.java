/*
 * Applies colour effects to an ImageView by setting a ColorMatrixColorFilter built from a 4x5
 * matrix. Each matrix is either written out in full, made by the saturation helper, or made by
 * matrix(), which scales each colour channel and adds an offset. Combined effects start from a
 * saturation matrix and postConcat a scale-and-offset matrix, so the desaturation acts first. Each
 * call replaces the view's earlier filter rather than stacking on it, and applyEffectNone removes
 * the filter.
 */
package lanrotra.gardenphotoedit.Effect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects, each a ColorMatrix filter set on an ImageView.
 */
public class Effects {

    public static void applyEffectNone(ImageView v) {
        v.clearColorFilter();
    }

    /** Greyscale. */
    public static void applyEffect1(ImageView v) {
        apply(v, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView v) {
        // Each output channel is a weighted sum of the input red, green and blue. The red and
        // green rows sum to more than 1 (1.351 and 1.203), so light colours clip at 255.
        apply(v, new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Invert. */
    public static void applyEffect4(ImageView v) {
        // Each channel becomes 255 minus itself: a red of 200 gives -1*200+255 = 55.
        apply(v, matrix(-1, -1, -1, 255));
    }

    /** Vivid: doubled saturation. */
    public static void applyEffect5(ImageView v) {
        apply(v, saturation(2f));
    }

    /** Brighter. */
    public static void applyEffect6(ImageView v) {
        // Adds 60 to every channel; a value of 220 would reach 280 and clamp to 255.
        apply(v, matrix(1, 1, 1, 60));
    }

    /** Higher contrast. */
    public static void applyEffect7(ImageView v) {
        // Scaling by 1.5 and subtracting 64 keeps 128 fixed (128*1.5-64 = 128), while 200 becomes
        // 236 and 40 becomes -4, which clamps to 0.
        apply(v, matrix(1.5f, 1.5f, 1.5f, -64));
    }

    /** Red tint. */
    public static void applyEffect9(ImageView v) {
        apply(v, matrix(1, 0.5f, 0.5f, 0));
    }

    /** Green tint. */
    public static void applyEffect14(ImageView v) {
        apply(v, matrix(0.5f, 1, 0.5f, 0));
    }

    /** Blue tint. */
    public static void applyEffect15(ImageView v) {
        apply(v, matrix(0.5f, 0.5f, 1, 0));
    }

    /** Red and blue swapped. */
    public static void applyEffect16(ImageView v) {
        // The first row takes the output red from the input blue, and the third takes the output
        // blue from the input red; green and alpha pass through unchanged.
        apply(v, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Darker. */
    public static void applyEffect17(ImageView v) {
        apply(v, matrix(0.6f, 0.6f, 0.6f, 0));
    }

    /** Warm. */
    public static void applyEffect18(ImageView v) {
        apply(v, matrix(1.2f, 1, 0.7f, 0));
    }

    /** Cool. */
    public static void applyEffect19(ImageView v) {
        apply(v, matrix(0.7f, 1, 1.2f, 0));
    }

    /** Faded: half saturation, lifted. */
    public static void applyEffect20(ImageView v) {
        ColorMatrix m = saturation(0.5f);
        // postConcat applies this matrix after the half desaturation, scaling each channel to 0.8
        // and lifting it by 40: black becomes 40 and white becomes 0.8*255+40 = 244.
        m.postConcat(matrix(0.8f, 0.8f, 0.8f, 40));
        apply(v, m);
    }

    /** Black and white, high contrast. */
    public static void applyEffect21(ImageView v) {
        ColorMatrix m = saturation(0f);
        // After full desaturation all three channels hold the same grey. Doubling it and
        // subtracting 255 stretches the range about 127.5: 100 gives -55, clamped to 0, and 200
        // gives 145.
        m.postConcat(matrix(2, 2, 2, -255));
        apply(v, m);
    }

    /** Green and blue swapped. */
    public static void applyEffect22(ImageView v) {
        apply(v, new ColorMatrix(new float[]{
                1, 0, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    private static ColorMatrix saturation(float s) {
        ColorMatrix m = new ColorMatrix();
        // A saturation of 0 gives luminance-weighted grey, 1 leaves colours unchanged, and values
        // above 1 strengthen them.
        m.setSaturation(s);
        return m;
    }

    /** Scales each colour channel and adds offset to it; alpha stays. */
    private static ColorMatrix matrix(float r, float g, float b, float offset) {
        // The rows are red, green, blue and alpha. The fifth column is added after scaling, on the
        // 0 to 255 scale.
        return new ColorMatrix(new float[]{
                r, 0, 0, 0, offset,
                0, g, 0, 0, offset,
                0, 0, b, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static void apply(ImageView v, ColorMatrix m) {
        // Builds a new filter object on every call.
        v.setColorFilter(new ColorMatrixColorFilter(m));
    }
}
