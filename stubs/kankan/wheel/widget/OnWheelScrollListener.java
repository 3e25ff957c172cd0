// Stand-in for the android-wheel widget's scroll listener (no registry serves the widget).
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
