/*
 * Reports a row's check change together with that row's item.
 */
package unnamed;

import android.widget.CompoundButton;

public interface OnItemCheckedListener<T> {

    void onCheckedChanged(CompoundButton view, boolean isChecked, T item);
}
