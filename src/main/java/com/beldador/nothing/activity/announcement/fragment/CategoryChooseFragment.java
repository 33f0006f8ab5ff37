/*
 * Lets the user pick a category in two steps, using a parent list beside a child list, and writes
 * the choice into the dialog's announcement. Parent classes come from the list cached in
 * MyApplication or, when that is empty, from a network request whose result is then cached.
 * showClasses restores any earlier choice and shows the matching parent's children. Tapping a
 * parent swaps the child list; tapping a child copies both ids and names into the announcement,
 * clears its color and asks the dialog to show the color chooser. setDialog must be called before
 * the view is created, because loading can reach showClasses straight away.
 */
package com.beldador.nothing.activity.announcement.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.announcement.adapter.ChildAdapter;
import com.beldador.nothing.activity.announcement.adapter.ParentClassAdapter;
import com.beldador.nothing.activity.announcement.widget.CategoryAndColorChooseDialog;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseFragment;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CategoryChooseFragment extends BaseFragment {

    ListView classListView;
    ListView childListView;
    ParentClassAdapter classAdapter;
    ChildAdapter childAdapter;

    /**
     * Names are kept beside the adapters' selected ids because the adapters track only ids, while
     * the announcement needs both.
     */
    String selectedClassName = "";
    String selectedParentClassName = "";

    /**
     * Collects the request subscription so onDestroyView can cancel it and a late response does
     * not touch a destroyed view.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    CategoryAndColorChooseDialog dialog;

    public void setDialog(CategoryAndColorChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initViews(inflater.inflate(R.layout.fragment_brand_choose, null));
    }

    private View initViews(View view) {
        classListView = (ListView) view.findViewById(R.id.activity_announcement_step2_lv_class);
        childListView = (ListView) view.findViewById(R.id.activity_announcement_step2_lv_child);
        classAdapter = new ParentClassAdapter(getActivity());
        childAdapter = new ChildAdapter(getActivity());
        classListView.setAdapter(classAdapter);
        childListView.setAdapter(childAdapter);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The child list is cleared and refilled in place through the list ChildAdapter
                // returns. Its selectedId is left as it was, so a child stays checked only if its
                // id also appears under the new parent.
                classAdapter.selectedId = classAdapter.getClasses().get(position).getId();
                selectedParentClassName = classAdapter.getClasses().get(position).getName();
                classAdapter.notifyDataSetChanged();
                childAdapter.getChildren().clear();
                childAdapter.getChildren().addAll(classAdapter.getClasses().get(position).getChilds());
                childAdapter.notifyDataSetChanged();
            }
        });

        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                childAdapter.selectedId = childAdapter.getChildren().get(position).getId();
                selectedClassName = childAdapter.getChildren().get(position).getName();
                childAdapter.notifyDataSetChanged();
                final AnnouncementData announcement = dialog.getAnnouncement();
                if (announcement != null) {
                    announcement.setParrentClassName(selectedParentClassName);
                    // The parent id comes from classAdapter.selectedId. showClasses may have set
                    // that from saved data, or from the first class, even if the user never tapped
                    // a parent.
                    announcement.setParrentClassId(classAdapter.selectedId);
                    announcement.setClassId(childAdapter.getChildren().get(position).getId());
                    announcement.setClassName(selectedClassName);
                    // A new category invalidates any earlier color, so the color fields are
                    // cleared before moving on to the color step.
                    announcement.setColorId(null);
                    announcement.setColorName(null);
                }
                dialog.showColorChooser();
            }
        });
        loadClasses();
        return view;
    }

    private void loadClasses() {
        // The cached list is used only when it is non-empty; an empty cached list triggers a fresh
        // request.
        if (MyApplication.instance2.getParentClasses() != null && MyApplication.instance2.getParentClasses().size() > 0) {
            showClasses(MyApplication.instance2.getParentClasses());
        } else {
            final RequestBaseDTO requestBaseDTO = new RequestBaseDTO();
            HttpUtils.request(HttpUtils.getApiService().getCategory(requestBaseDTO), new HttpUtils.ResponseCallback<GetClassesResponseDTO>() {
                @Override
                public void onSuccess(GetClassesResponseDTO data) {
                    // Caches the list app-wide so a later instance of this screen can skip the
                    // request.
                    MyApplication.instance2.setParentClasses(data.getList());
                    showClasses(data.getList());
                }

                @Override
                public void onFailure(String failureCode, String reason) {
                    // On failure only a toast appears, and both lists stay as they were.
                    ToastUtils.showMessage(reason);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }
            });
        }
    }

    private void showClasses(List<ParrentClass> list) {
        dialog.hideEmptyView();
        int selectedClassIndex = -1;
        AnnouncementData data = dialog.getAnnouncement();
        // The dialog's announcement is used only if it already holds a class id; otherwise the
        // app-level announcement is consulted, and that one may be null.
        if (StringUtils.isEmpty(data.getClassId())) {
            data = MyApplication.instance2.getAnnouncement();
        }
        if (data != null) {
            if (!StringUtils.isEmpty(data.getClassId())) {
                childAdapter.selectedId = data.getClassId();
            }
            if (!StringUtils.isEmpty(data.getClassName())) {
                selectedClassName = data.getClassName();
            }
            // With no saved parent id the first class becomes selected; with an empty list,
            // selectedId keeps its value.
            if (!StringUtils.isEmpty(data.getParrentClassId())) {
                classAdapter.selectedId = data.getParrentClassId();
            } else if (list.size() != 0) {
                classAdapter.selectedId = list.get(0).getId();
            }
            if (!StringUtils.isEmpty(data.getParrentClassName())) {
                selectedParentClassName = data.getParrentClassName();
            } else if (list.size() != 0) {
                selectedParentClassName = list.get(0).getName();
            }
        }
        classAdapter.getClasses().clear();
        classAdapter.getClasses().addAll(list);

        // show the children of the selected parent class, or of the first one if none matches
        boolean isFoundSelectedClass = false;
        // selectedClassIndex starts at -1 and is incremented before each comparison, so it ends on
        // the matching index. Example: with ids a, b, c and selectedId "B", the loop stops at 1
        // because the comparison ignores case. With no match it ends on the last index, which is
        // why the flag, not the index, decides which children to show.
        for (ParrentClass parrentClass : list) {
            selectedClassIndex++;
            if (parrentClass.getId().equalsIgnoreCase(classAdapter.selectedId)) {
                isFoundSelectedClass = true;
                break;
            }
        }
        childAdapter.getChildren().clear();
        // An empty list leaves the child list empty instead of reading element 0.
        if (!list.isEmpty()) {
            childAdapter.getChildren().addAll(list.get(isFoundSelectedClass == false ? 0 : selectedClassIndex).getChilds());
        }
        classAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            // Cancels a class request still in flight so its callback cannot update views that no
            // longer exist.
            disposables.dispose();
        }
    }
}
