/*
 * Bottom sheet listing strings in a vertical RecyclerView with a cancel button. newInstance stores
 * the list in fragment arguments; onViewCreated finds the views, and onActivityCreated, which runs
 * after it, wires the cancel button, builds the adapter and fills it. A tapped row dismisses the
 * dialog and reports its position to the OnOperateListener.
 */
package com.beldador.nothing.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.nothing.R;

import java.util.ArrayList;

public class BottomOperateDialog extends BaseBottomDialog implements View.OnClickListener, OperateAdapter.OnItemOperateClickListener {
    private static final String ARG_LIST_KEY = "intent_intent_list";

    public interface OnOperateListener {
        void onItemSelected(int pos);
    }

    private RecyclerView recyclerView;
    private OperateAdapter adapter;
    private TextView cancelButton;
    private OnOperateListener listener;

    /**
     * The list goes into the arguments bundle so it survives fragment recreation; the listener is
     * a plain field and does not.
     */
    public static BottomOperateDialog newInstance(ArrayList<String> array) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ARG_LIST_KEY, array);
        BottomOperateDialog operateDialog = new BottomOperateDialog();
        operateDialog.setArguments(bundle);
        return operateDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_operate_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.item_list);
        cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cancelButton.setOnClickListener(this);
        // Order matters: initRecyclerView creates the adapter that initData fills, and both use
        // the activity saved in BaseDialog.onAttach.
        initRecyclerView();
        initData();
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    private void initRecyclerView() {
        adapter = new OperateAdapter(activity);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
    }

    private void initData() {
        // Whatever the arguments hold, including null, is passed straight to the adapter.
        ArrayList<String> stringArrayList = getArguments().getStringArrayList(ARG_LIST_KEY);
        adapter.setItems(stringArrayList);
    }

    @Override
    public void onItemClick(int pos) {
        // Without a listener a row tap neither dismisses nor reports; with one, the dialog closes
        // before the callback runs.
        if (listener != null) {
            dismiss();
            listener.onItemSelected(pos);
        }
    }

    @Override
    public void onClick(View v) {
        if (cancelButton == v) {
            dismiss();
        }
    }

    /**
     * Adds the dialog to the activity's support fragment manager under the tag "bottom_dialog".
     */
    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "bottom_dialog");
    }
}
