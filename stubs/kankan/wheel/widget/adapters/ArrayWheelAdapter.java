// Stand-in for the android-wheel widget's array adapter (no registry serves the widget): the
// labels a WheelView shows, and their text size in sp.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;
    private int textSize = 24;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // An out-of-range index throws here; the library's adapter returns null.
        return String.valueOf(items[index]);
    }
}
