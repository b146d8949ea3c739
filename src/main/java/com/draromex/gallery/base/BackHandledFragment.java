/*
 * Each fragment registers itself with its host activity when it starts, so the host's back
 * handling goes to whichever fragment started last. Subclasses report through onBackPressed
 * whether they used the key.
 */
package com.draromex.gallery.base;

import androidx.fragment.app.Fragment;

import com.draromex.gallery.interfac.BackHandledInterface;

/**
 * A fragment that gets the first chance at the back key of a host that implements
 * BackHandledInterface.
 */
public abstract class BackHandledFragment extends Fragment {
    /**
     * @return true when the fragment consumed the back press
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        // A host that doesn't implement the interface is never told about the fragment.
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
