/*
 * Swipe-to-delete for a RecyclerView backed by a ShoppingCartAdapter. ItemTouchHelper asks this
 * callback which movements are allowed, and a completed start-direction swipe asks the adapter to
 * delete that row. Swiping stays off until setSwipeEnabled(true) is called.
 */
package R;

import app.account.ShoppingCartAdapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DeleteSwipeCallback extends ItemTouchHelper.Callback {

    /**
     * Static, so every instance shares it: enabling swipe on one instance enables it on all of
     * them.
     */
    private static boolean swipeEnabled = false;

    private ShoppingCartAdapter addressManager;


    public DeleteSwipeCallback(ShoppingCartAdapter addressManager){

        this.addressManager = addressManager;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        addressManager.deleteItem(viewHolder.getAdapterPosition());
    }

    public void setSwipeEnabled(boolean enabled){
        swipeEnabled = enabled;
    }

    /**
     * UP and DOWN drag flags are declared, but long-press drag is off and onMove rejects every
     * move, so rows are not reordered this way.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // items of view type 1 cannot be swiped
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, viewHolder.getItemViewType() == 1 ? 0 : ItemTouchHelper.START);
    }

    @Override
    public boolean isItemViewSwipeEnabled(){
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled(){
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }
}
