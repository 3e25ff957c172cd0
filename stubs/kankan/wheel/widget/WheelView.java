// Stand-in for the android-wheel widget (kankan.wheel.widget), which no registry serves: a
// vertical list of labels with the current one in the middle. Dragging moves one item per row
// height; the scrolling listeners hear when a drag starts and ends, the changing listeners each
// change of the current item. An animated move to another item starts and finishes a scroll too.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
    private static final int VISIBLE_NEIGHBOURS = 2;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic;
    private Interpolator interpolator;
    private boolean scrolling;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Kept for the scroll's easing; this stand-in moves without easing. */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        // A non-cyclic wheel clamps out-of-range indexes here; the library's setCurrentItem
        // ignores them and keeps the current item.
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) return;
        // An animated move here changes the item at once, firing start, change and finish before
        // returning, while the library's wheel scrolls there over time.
        if (animated && !scrolling) {
            startScrolling();
            change(index);
            finishScrolling();
        } else {
            change(index);
        }
    }

    private void change(int index) {
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    private void startScrolling() {
        scrolling = true;
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void finishScrolling() {
        scrolling = false;
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private float rowHeight() {
        int sp = adapter == null ? 24 : adapter.getTextSize();
        return sp * getResources().getDisplayMetrics().scaledDensity * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging moves whole rows here, with no fling, unlike the library's wheel.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((lastY - event.getY()) / rowHeight());
                if (steps != 0) {
                    if (!scrolling) startScrolling();
                    lastY -= steps * rowHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) finishScrolling();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        float row = rowHeight(), middle = getHeight() / 2f, x = getWidth() / 2f;
        paint.setColor(Color.rgb(187, 222, 251));
        canvas.drawRect(0, middle - row / 2, getWidth(), middle + row / 2, paint);
        paint.setTextSize(adapter.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
        int count = adapter.getItemsCount();
        for (int offset = -VISIBLE_NEIGHBOURS; offset <= VISIBLE_NEIGHBOURS; offset++) {
            int index = currentItem + offset;
            if (cyclic) index = ((index % count) + count) % count;
            if (index < 0 || index >= count) continue;
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItemText(index).toString(), x, middle + offset * row + paint.getTextSize() / 3, paint);
        }
    }
}
