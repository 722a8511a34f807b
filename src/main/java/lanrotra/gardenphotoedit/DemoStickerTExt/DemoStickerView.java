package lanrotra.gardenphotoedit.DemoStickerTExt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lanrotra.gardenphotoedit.R;

/**
 * A movable sticker: a content view inside a border, with a delete handle at the top left and a
 * resize handle at the bottom right. Dragging moves it; a tap without movement is a click.
 */
public class DemoStickerView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    /** Side of the square that a new sticker's content fits in, in dp. */
    private static final int CONTENT_SIZE = 120;
    private static final int HANDLE_SIZE = 32;

    private final OnTouchSticker onTouchSticker;
    private final View border;
    private final ImageView delete, resize;
    private final int handle, touchSlop;
    private float lastX, lastY;
    private boolean moved;

    public DemoStickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        float density = getResources().getDisplayMetrics().density;
        handle = (int) (HANDLE_SIZE * density);
        touchSlop = (int) (8 * density);
        int size = (int) (CONTENT_SIZE * density) + handle;
        setLayoutParams(new FrameLayout.LayoutParams(size, size));

        border = new View(context);
        GradientDrawable stroke = new GradientDrawable();
        stroke.setStroke((int) (2 * density), Color.WHITE);
        border.setBackground(stroke);
        addView(border, content());

        delete = handle(R.drawable.ic_delete, Gravity.TOP | Gravity.LEFT);
        delete.setOnClickListener(this);
        resize = handle(R.drawable.ic_resize, Gravity.BOTTOM | Gravity.RIGHT);
        resize.setOnTouchListener(this);
    }

    /** Layout params that leave half a handle of room on every side. */
    private FrameLayout.LayoutParams content() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        return params;
    }

    private ImageView handle(int drawable, int gravity) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(drawable);
        addView(view, new FrameLayout.LayoutParams(handle, handle, gravity));
        return view;
    }

    /** Puts the content view under the border and handles. */
    protected void setContentView(View view) {
        addView(view, 0, content());
    }

    /** Shortens one side of the sticker so that content of the given proportions fills it. */
    protected void fitContent(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int side = params.width - handle;
        if (width >= height) {
            params.height = side * height / width + handle;
        } else {
            params.width = side * width / height + handle;
        }
        setLayoutParams(params);
    }

    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        border.setVisibility(visibility);
        delete.setVisibility(visibility);
        resize.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In the parent's coordinates, which stay put while this view moves.
        float x = getX() + event.getX();
        float y = getY() + event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchSticker.onTouchedSticker();
                moved = false;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (moved || Math.abs(x - lastX) + Math.abs(y - lastY) > touchSlop) {
                    moved = true;
                    setX(getX() + x - lastX);
                    setY(getY() + y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    /** The delete handle. */
    @Override
    public void onClick(View v) {
        ((ViewGroup) getParent()).removeView(this);
    }

    /** The resize handle: the sticker's bottom right corner follows the finger, keeping its proportions. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int width = Math.max(2 * handle, (int) (v.getX() + event.getX()) + handle / 2);
        params.height = (int) ((long) width * getHeight() / getWidth());
        params.width = width;
        setLayoutParams(params);
        return true;
    }
}
