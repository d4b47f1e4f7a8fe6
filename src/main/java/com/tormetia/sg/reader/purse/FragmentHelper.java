/*
 * Wraps FragmentManager transactions: replacing the fragment in a container, replacing it while
 * recording a named back-stack entry, and popping the back stack. Every method does nothing when
 * the manager is null.
 */
package com.tormetia.sg.reader.purse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentHelper {

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment newFrag) {
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().replace(containerId, newFrag).commit();
        }
    }

    public static void replaceFragmentWithBackStack(FragmentManager fragmentManager, int containerId, Fragment newFrag, String name) {
        if (fragmentManager != null) {
            // The same name serves as the fragment tag and the back-stack entry name, so a later
            // pop removes this fragment and brings back whatever was in the container before.
            fragmentManager.beginTransaction().replace(containerId, newFrag, name).addToBackStack(name).commit();
        }
    }

    public static void popBackStack(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            // popBackStack only queues the pop, so a commit issued right after it runs after the
            // pop, in that order.
            fragmentManager.popBackStack();
        }
    }

}
