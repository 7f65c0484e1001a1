/*
 * Static helpers that place fragments in a container view and move through the fragment back
 * stack. activitySetupFragment builds a fragment by reflection, gives it the activity's intent
 * extras and hands it to fragmentRedirect, which replaces the container's content.
 * findFragmentRedirect instead removes several known listing fragments and any earlier instance,
 * then adds the new one. Every fragment is tagged with its simple class name, and back stack
 * entries get that same name, which popBackStackToTargetFragment relies on. Commits use commit
 * while ActivityMonitorHelper reports the activity visible, otherwise commitAllowingStateLoss.
 */
package com.cyvetec.iloyalty.util;

import app.resources.PrimaryResourceIds;
import app.listing.CategoryListFragment;
import app.listing.PromotionFragment;
import app.listing.SectionListFragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvetec.iloyalty.helper.ActivityMonitorHelper;

import java.lang.reflect.InvocationTargetException;

/**
 * FragmentTransactionUtil handles with fragment redirection and setup
 */

public class FragmentTransactionUtil {

    /**
     * Exceptions from reflection reach the caller, and a null class returns without doing
     * anything; the fragment is placed without a back stack entry.
     */
    public static <T extends Fragment> void activitySetupFragment(FragmentActivity baseActivity, Class<T> fragmentClass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (fragmentClass == null) return;
        // getConstructor finds only a public no-argument constructor, so a fragment class without
        // one throws NoSuchMethodException here.
        Fragment fragment = fragmentClass.getConstructor().newInstance();

        // getExtras returns null when the intent has no extras, so the fragment then gets null
        // arguments.
        Bundle curExtras = baseActivity.getIntent().getExtras();
        fragment.setArguments(curExtras);
        // Passing false means this first fragment is not on the back stack, so popping from it
        // finishes the activity.
        FragmentTransactionUtil.fragmentRedirect(baseActivity.getSupportFragmentManager(), fragment, PrimaryResourceIds.container, false);

    }

    /**
     * Clears the optional fragmentClass, the category, promotion and section list fragments, and
     * any same-tag instance in one transaction, then adds the new fragment without a back stack
     * entry.
     */
    public static void findFragmentRedirect(FragmentManager manager, Fragment fragment, int frameIDRes, Bundle bundle, Class fragmentClass) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = manager.beginTransaction();

        // A null fragmentClass skips only this removal; the fixed removals below still run.
        if (fragmentClass != null) {
            Fragment IPOListFragment = manager.findFragmentByTag(fragmentClass.getSimpleName());
            if (IPOListFragment != null) {
                transaction.remove(IPOListFragment);
            }
        }

        Fragment localSaleListFragment = manager.findFragmentByTag(CategoryListFragment.class.getSimpleName());
        if (localSaleListFragment != null) {
            transaction.remove(localSaleListFragment);
        }

        Fragment promotionFragment = manager.findFragmentByTag(PromotionFragment.class.getSimpleName());
        if (promotionFragment != null) {
            transaction.remove(promotionFragment);
        }

        Fragment splashScreenFragment = manager.findFragmentByTag(SectionListFragment.class.getSimpleName());
        if (splashScreenFragment != null) {
            transaction.remove(splashScreenFragment);
        }

        // Removing the old same-class instance keeps one fragment per tag, so later
        // findFragmentByTag lookups stay unambiguous.
        Fragment thisFragment = manager.findFragmentByTag(tag);
        if (thisFragment != null) {
            transaction.remove(thisFragment);
        }

        fragment.setArguments(bundle);

        // add, not replace, so fragments in the container that were not removed above remain under
        // the new one.
        transaction
                .add(frameIDRes, fragment, tag);

        // Any exception from either commit is caught and discarded, so the caller is not told
        // whether the transaction was applied.
        try {
            // commit throws IllegalStateException once state is saved; commitAllowingStateLoss
            // runs anyway but the change may be lost if state is restored.
            if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
                transaction.commit();
            } else {
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }

    }

    /**
     * replace removes every fragment currently in frameIDRes before the new one is shown.
     */
    public static void fragmentRedirect(FragmentManager manager, Fragment fragment, int frameIDRes, boolean storeBackStack) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction
                .replace(frameIDRes, fragment, tag);

        // The entry is named with the tag, so popBackStackToTargetFragment can later pop back to
        // this class.
        if (storeBackStack) transaction.addToBackStack(tag);

        // There is no try block here, so any exception from committing reaches the caller.
        if (ActivityMonitorHelper.getInstance().isActivityVisible()) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    public static void popBackStack(FragmentManager manager, Activity act) {
        // popBackStackImmediate returns false when the stack is empty, so a back press on the last
        // screen closes the activity.
        if (!manager.popBackStackImmediate()) {
            act.finish();
            return;
        }
    }

    public static void popBackStackToTargetFragment(FragmentManager fragmentManager, Class<? extends Fragment> targetFragmentClass) {
        // Flag 0 pops the entries above the named one and keeps it; a name never added with
        // storeBackStack true pops nothing.
        fragmentManager.popBackStackImmediate(targetFragmentClass.getSimpleName(), 0);
    }

    public static void popBackToFirstFragment(FragmentManager fragmentManager) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, back to the state before the
        // first back stack transaction.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
