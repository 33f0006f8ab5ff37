/*
 * Shows the color palette as a grid; a tapped color is stored in the dialog's announcement, and
 * the dialog is asked to post it. Colors come from MyApplication's cache when it is non-empty,
 * otherwise from a request whose result is then cached. Either way, showColors fills the adapter
 * and marks the color already held in the announcement. restoreSelection repeats that marking
 * without reloading, for when the announcement's color has changed while the grid is still filled.
 * setDialog must be called before the view is created.
 */
package com.beldador.nothing.activity.announcement.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.announcement.adapter.ColorAdapter;
import com.beldador.nothing.activity.announcement.widget.CategoryAndColorChooseDialog;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseFragment;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetColorResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.Color;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ColorChooseFragment extends BaseFragment {

    GridView colorGridView;
    ColorAdapter colorAdapter;

    /**
     * "-1" stands for no color chosen, and the field is reset to it whenever the announcement has
     * no color name.
     */
    String selectedColorName = "-1";

    io.reactivex.disposables.CompositeDisposable disposables;

    CategoryAndColorChooseDialog dialog;

    public void setDialog(CategoryAndColorChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initViews(inflater.inflate(R.layout.fragment_color_choose, null));
    }

    private View initViews(View view) {
        // Created per view, so a view rebuilt after onDestroyView gets a live composite instead of
        // the disposed one.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        colorGridView = (GridView) view.findViewById(R.id.activity_announcement_step4_step_color_picker);
        colorAdapter = new ColorAdapter(getActivity());
        colorGridView.setAdapter(colorAdapter);
        loadColors();
        colorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorAdapter.selectedId = colorAdapter.getColors().get(position).getId();
                selectedColorName = colorAdapter.getColors().get(position).getName();
                colorAdapter.notifyDataSetChanged();
                // The color is written into the announcement before postAnnouncement, so the
                // dialog sends it together with the category chosen in the previous step.
                dialog.getAnnouncement().setColorId(colorAdapter.selectedId);
                dialog.getAnnouncement().setColorName(selectedColorName);
                dialog.postAnnouncement();
            }
        });
        return view;
    }

    private void loadColors() {
        if (MyApplication.instance2.getColors() != null && MyApplication.instance2.getColors().size() > 0) {
            showColors(MyApplication.instance2.getColors());
        } else {
            RequestBaseDTO requestBaseDTO = new RequestBaseDTO();
            HttpUtils.request(HttpUtils.getApiService().getColors(requestBaseDTO), new HttpUtils.ResponseCallback<GetColorResponseDTO>() {
                @Override
                public void onSuccess(GetColorResponseDTO data) {
                    // Caches the list app-wide so later opens of this grid skip the request.
                    MyApplication.instance2.setColors(data.getList());
                    showColors(data.getList());
                }

                @Override
                public void onFailure(String failureCode, String reason) {
                    ToastUtils.showMessage(reason);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }
            });
        }
    }

    private void showColors(List<Color> list) {
        colorAdapter.getColors().clear();
        colorAdapter.getColors().addAll(list);
        // Unlike the category step, there is no fallback to the app-level announcement; a null
        // announcement keeps the previous selection.
        AnnouncementData data = dialog.getAnnouncement();
        if (data != null) {
            if (!StringUtils.isEmpty(data.getColorName())) {
                selectedColorName = data.getColorName();
            } else {
                selectedColorName = "-1";
            }
            if (!StringUtils.isEmpty(data.getColorId())) {
                colorAdapter.selectedId = data.getColorId();
            } else {
                // With an empty id no color is checked, unless some color has an empty id. That is
                // the case right after CategoryChooseFragment clears colorId.
                colorAdapter.selectedId = "";
            }
        }
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Uses colorAdapter, so call it only after onCreateView. For example, after a new category
     * nulls the announcement's color id, calling this removes the old check mark.
     */
    public void restoreSelection() {
        AnnouncementData data = dialog.getAnnouncement();
        if (data != null) {
            if (!StringUtils.isEmpty(data.getColorName())) {
                selectedColorName = data.getColorName();
            } else {
                selectedColorName = "-1";
            }
            if (!StringUtils.isEmpty(data.getColorId())) {
                colorAdapter.selectedId = data.getColorId();
            } else {
                colorAdapter.selectedId = "";
            }
        }
        colorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            // Cancels a color request still in flight so a late response does not fill a destroyed
            // grid.
            disposables.dispose();
        }
    }
}
