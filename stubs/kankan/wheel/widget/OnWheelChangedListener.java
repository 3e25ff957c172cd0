// Stand-in for the android-wheel widget's change listener (no registry serves the widget).
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
