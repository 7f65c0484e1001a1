/*
 * Common base for the app's fragments. On creation it either applies the saved locale or, when
 * stored user info is gone, schedules a relaunch of the splash screen and ends the process. It
 * also offers helpers for alert and loading dialogs and for removing fragments whose tags AppState
 * keeps. A detach-then-attach refresh is used by the image-size toggle. The button hooks and most
 * lifecycle overrides only log, so subclasses override them.
 */
package com.cyvetec.iloyalty.fragment;

import app.resources.ImageSize;

import app.resources.AppState;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import dialog.AlertDialogFragment;
import dialog.LoadingDialogFragment;

import com.cyvetec.iloyalty.activity.SplashScreenActivity;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.util.LogController;


public abstract class BaseFragment extends Fragment {

    /**
     * Set false in onAttach and true in onDetach, so subclasses can check it before using the
     * activity.
     */
    protected boolean isDetached;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(SharedPreferenceHelper.getInstance().getUserInfoSharedPreferences()==null){
            //user info was cleared unexpectedly
            // restart app
            Intent mStartActivity = new Intent(getActivity(), SplashScreenActivity.class);
            int mPendingIntentId = 0;
            // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code 0, so
            // repeated restarts leave a single scheduled launch.
            PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // The alarm fires 300 ms from now on the wall clock and must be set before
            // System.exit, because nothing in this process runs afterwards; the alarm then starts
            // SplashScreenActivity anew.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, mPendingIntent);
            System.exit(0);
        }
        else {
            // Applying the locale here, in onCreate, happens before onCreateView, so subclass
            // views are built with the saved language.
            LocaleHelper.getInstance().setLocale(this.getActivity(), SharedPreferenceHelper.getInstance().getCurrentLocale());
        }
    }

    /**
     * Remove the given retained non-view fragment
     * @param targetFragment the non-view fragment
     */
    public void removeRetainFragment(Fragment targetFragment) {
        // Any failure while removing or committing is ignored, so the caller gets no sign that the
        // fragment stayed.
        try{
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            trans.remove(targetFragment);
            trans.commit();
        } catch(Exception e){
        }
    }

    /**
     * Remover All the retained fragment
     */
    public void removeRetainFragment() {

        // All tags listed in AppState are removed in one transaction, and tags with no matching
        // fragment are skipped. With an empty list nothing is committed, and the tag list itself
        // is left unchanged.
        if (AppState.getInstance().getRetainedFragmentTags().size() != 0) {
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            for (String fragmentName : AppState.getInstance().getRetainedFragmentTags()) {
                Fragment targetFragment = getFragmentManager().findFragmentByTag(fragmentName);
                if (targetFragment!=null) {
                    trans.remove(targetFragment);
                }
            }
            trans.commit();
        }
    }

    /**
     * Function to handle back btn action of the fragment
     */
    public void btnBackClick() {
        LogController.log("[" + getClass().getSimpleName() + "]btnBackClick");
    }
    /**
     * Function to handle done btn action of the fragment
     */
    public void onDoneBtnClick() {
        LogController.log("[" + getClass().getSimpleName() + "]onDoneBtnClick");
    }

    public void onAddAddressBtnClick(boolean shouldUseStackManager) {
        LogController.log("[" + getClass().getSimpleName() + "]onAddAddressBtnClick");
    }

    public void onEditBtnClick() {
        LogController.log("[" + getClass().getSimpleName() + "]onEditBtnClick");
    }


    /**
     * A null or empty button text leaves that button unset. A non-null requestCode makes this
     * fragment the dialog's target under that code.
     */
    public void showAlertDialog(String title, String msg, String posButtonString, String negButtonString, Integer requestCode, boolean isCancelable) {
        // Show Dialog
        AlertDialogFragment alert = AlertDialogFragment.newInstance(isCancelable);
        AlertDialogFragment.setTitle(alert, title);
        AlertDialogFragment.setMessage(alert, msg);
        if (!TextUtils.isEmpty(posButtonString)) {
            AlertDialogFragment.setPositiveButtonText(alert, posButtonString);
        }
        if (!TextUtils.isEmpty(negButtonString)) {
            AlertDialogFragment.setNegativeButtonText(alert, negButtonString);
        }
        if(requestCode != null) {
            alert.setTargetFragment(BaseFragment.this, requestCode);
        }
        alert.show(getFragmentManager(), AlertDialogFragment.class.getName());
    }

    public void showLoadingDialog(boolean isCancelable){
        LoadingDialogFragment dialog = LoadingDialogFragment.newInstance(isCancelable);
        // The tag is the class name, which is the tag that dismissLoadingDialog looks up.
        dialog.show(getFragmentManager(), LoadingDialogFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogController.log(this.getClass().getSimpleName(),"[onDestroyView]");
    }

    public void dismissLoadingDialog(){
        // Reset loading dialog
        if (getFragmentManager() != null) {
            Fragment prev = getFragmentManager().findFragmentByTag(LoadingDialogFragment.class.getName());
            if (prev != null) {
                LoadingDialogFragment dialog = (LoadingDialogFragment) prev;
                dialog.dismiss();
            }
        }
    }


    protected void refreshView() {
        FragmentTransaction detachTransaction = getParentFragmentManager().beginTransaction();
        // commitNow runs each step at once, so the view is destroyed and then rebuilt in order,
        // picking up current state such as AppState's image size.
        detachTransaction.detach(this).commitNow();
        FragmentTransaction attachTransaction = getParentFragmentManager().beginTransaction();
        attachTransaction.attach(this).commitNow();
    }

    /**
     * Toggles AppState's image size, LARGE to SMALL and anything else to LARGE, then rebuilds this
     * fragment's view.
     */
    protected void changeTextSize(){
        if(AppState.getInstance().getImageSize()== ImageSize.LARGE) {
            AppState.getInstance().setImageSize(ImageSize.SMALL);
        }
        else {
            AppState.getInstance().setImageSize(ImageSize.LARGE);
        }
        refreshView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogController.log(this.getClass().getSimpleName(),"[onCreateView]");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogController.log(this.getClass().getSimpleName(),"[onActivityCreated]");
    }


    @Override
    public void onResume() {
        super.onResume();
        LogController.log(this.getClass().getSimpleName(),"[onResume]");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogController.log(this.getClass().getSimpleName(),"[onActivityResult]RequestCode = "+requestCode+
                " , resultCode= "+resultCode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isDetached = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isDetached = true;
    }

    public boolean checkCanScroll(View target){
        // -1 tests scrolling up and 1 tests scrolling down, so the result is true when the content
        // can move in either direction.
        return target.canScrollVertically(-1) || target.canScrollVertically(1);
    }

}
