/*
 * Swipe handling for a RecyclerView backed by a MessageAdapter. Only rows of view type 1 may be
 * swiped, and a swipe asks the adapter to confirm a delete. Swiping stays off until
 * setSwipeEnabled(true) is called.
 */
package R;

import app.account.MessageAdapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeGuardCallback extends ItemTouchHelper.Callback  {

    /**
     * Static, so it is shared by every instance of this class; it is separate from
     * DeleteSwipeCallback's flag.
     */
    private static boolean swipeEnabled = false;

    private MessageAdapter policy;


    public SwipeGuardCallback(MessageAdapter policy){

        this.policy = policy;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

        // The view type is checked again here, so only type-1 rows reach confirmDelete; the
        // adapter decides what follows.
        if (policy.getItemViewType(viewHolder.getAdapterPosition()) == 1) {
            policy.confirmDelete(viewHolder.getAdapterPosition());
        }
    }


    public void setSwipeEnabled(boolean enabled){
        swipeEnabled = enabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // only items of view type 1 can be swiped
        if (policy.getItemViewType(viewHolder.getAdapterPosition()) == 1) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START);
        }
        // Returning 0 allows neither drag nor swipe for any other view type.
        return 0;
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
