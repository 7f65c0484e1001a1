/*
 * Callbacks for item count edits and item check-state changes.
 */
package R;

public interface ItemEditListener {
    void onEditButtonClickListener(int count, int position, boolean isFullRemove);

    void onItemCheckedChangeListener(boolean isChecked);
}
