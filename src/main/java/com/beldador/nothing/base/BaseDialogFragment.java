package com.beldador.nothing.base;

import android.support.v4.app.DialogFragment;

/**
 * Base for full-page dialog fragments. The subclass picks its style in onCreate and builds its
 * content in onCreateView, so this adds nothing to the support DialogFragment.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
