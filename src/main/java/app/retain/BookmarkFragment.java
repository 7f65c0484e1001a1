/*
 * Runs bookmark add and remove requests from a retained, headless fragment and routes their
 * outcomes to the hosting DetailActivity. Each operation has its own in-flight flag, so a second
 * add while one is pending is dropped, but an add and a remove can run together. A response that
 * arrives while no activity is attached is held in a field, and onAttach replays it to the new
 * activity. The notify methods clear the in-flight flag only on delivery, so a held outcome keeps
 * its operation blocked until then.
 */
package app.retain;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;
import com.cyvetec.iloyalty.pojo.BookmarkAdd;
import com.cyvetec.iloyalty.pojo.BookmarkRemove;

import app.api.BookmarkApi;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;

import java.util.List;

public class BookmarkFragment extends BaseFragment {
    private boolean addInFlight;
    private BookmarkAdd addResult;
    private VolleyError addError;

    private boolean removeInFlight;
    private BookmarkRemove removeResult;
    private VolleyError removeError;

    public static BookmarkFragment attachTo(FragmentManager fragmentManager) {
        // Reuses the fragment already registered under the class's simple name, so repeated calls
        // across activity recreations keep one instance and its pending state.
        BookmarkFragment frag = (BookmarkFragment) fragmentManager.findFragmentByTag(BookmarkFragment.class.getSimpleName());
        if (frag == null) {
            frag = new BookmarkFragment();
            // commit() throws once the activity has saved its state, so when the activity is not
            // visible the transaction is committed allowing state loss instead.
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                fragmentManager.beginTransaction().replace(PrimaryResourceIds.bookmarkContainerId, frag, BookmarkFragment.class.getSimpleName()).commit();
            } else {
                fragmentManager.beginTransaction().replace(PrimaryResourceIds.bookmarkContainerId, frag, BookmarkFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }
        List<String> retainedFragmentTags = AppState.getInstance().getRetainedFragmentTags();
        // add the tag only once
        if (!retainedFragmentTags.contains(BookmarkFragment.class.getSimpleName())) {
            retainedFragmentTags.add(BookmarkFragment.class.getSimpleName());
        }
        return frag;
    }

    /**
     * The current activity must be a DetailActivity for this cast; the add operation is freed only
     * after the callback returns.
     */
    private void notifyAddError(VolleyError error) {
        ((DetailActivity) getActivity()).onBookmarkAddError(error);
        addInFlight = false;
    }

    private void notifyAddResult(BookmarkAdd result) {
        ((DetailActivity) getActivity()).onBookmarkAddSuccess(result);
        addInFlight = false;
    }

    private void notifyRemoveError(VolleyError error) {
        ((DetailActivity) getActivity()).onBookmarkRemoveError(error);
        removeInFlight = false;
    }

    private void notifyRemoveResult(BookmarkRemove result) {
        ((DetailActivity) getActivity()).onBookmarkRemoveSuccess(result);
        removeInFlight = false;
    }

    public boolean isBusy() {
        return addInFlight && removeInFlight;
    }

    /**
     * Example: a call made while an earlier add is still undelivered is ignored, and its token and
     * itemId are not queued.
     */
    public void addBookmark(String token, int itemId) {
        if (!addInFlight) {
            addInFlight = true;
            // One object serves as both the success and the error listener for this single
            // request.
            BookmarkAddListener listener = new BookmarkAddListener();
            BookmarkApi.getInstance().addBookmark(token, itemId, listener, listener);
        }
    }

    public void removeBookmark(String token, int itemId, int bookmarkId) {
        if (!removeInFlight) {
            removeInFlight = true;
            BookmarkRemoveListener listener = new BookmarkRemoveListener();
            BookmarkApi.getInstance().removeBookmark(token, itemId, bookmarkId, listener, listener);
        }
    }

    private class BookmarkAddListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object response) {
            // The response is cast to BookmarkAdd, so any other response type raises
            // ClassCastException.
            handleAddResult((BookmarkAdd) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyAddError(error);
            }

            // Kept only if not delivered, so the next onAttach notifies it.
            addError = detached ? error : null;
        }

        /**
         * Trace: the request is sent, the activity rotates so onDetach sets detached, then success
         * arrives; nothing is notified, addResult holds the result and addInFlight stays true
         * until onAttach replays it.
         */
        public void handleAddResult(BookmarkAdd result) {
            if (!detached) {
                notifyAddResult(result);
            }

            // Kept only if it was not delivered; onAttach clears it after replay.
            addResult = detached ? result : null;
        }
    }

    private class BookmarkRemoveListener implements Response.Listener, Response.ErrorListener {
        @Override
        public void onResponse(Object response) {
            handleRemoveResult((BookmarkRemove) response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!detached) {
                notifyRemoveError(error);
            }

            // Follows the same holding rule as the add listener: stored only while detached, and
            // cleared otherwise.
            removeError = detached ? error : null;
        }

        public void handleRemoveResult(BookmarkRemove result) {
            if (!detached) {
                notifyRemoveResult(result);
            }

            removeResult = detached ? result : null;
        }
    }

    /**
     * Runs after super.onAttach has cleared detached; errors are replayed before successes, and
     * add outcomes before remove outcomes.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Parked outcomes are cleared after replay, so each is delivered once.
        if (addError != null) {
            notifyAddError(addError);
            addError = null;
        }

        if (addResult != null) {
            notifyAddResult(addResult);
            addResult = null;
        }

        if (removeError != null) {
            notifyRemoveError(removeError);
            removeError = null;
        }

        if (removeResult != null) {
            notifyRemoveResult(removeResult);
            removeResult = null;
        }
    }
}
