/*
 * Reports a long press on a row's view with its item, and returns a boolean.
 */
package unnamed;

import android.view.View;

public interface OnItemLongClickListener<T> {

    boolean onItemLongClick(View view, T item);
}
