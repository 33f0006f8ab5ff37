package com.beldador.nothing.base;

import android.support.v4.app.Fragment;

/**
 * Base for the older fragments. Each builds its own views in onCreateView and keeps its own
 * activity reference, so this adds nothing to the support Fragment; the newer fragments extend
 * version2.base.BaseFragment instead.
 */
public abstract class BaseFragment extends Fragment {
}
