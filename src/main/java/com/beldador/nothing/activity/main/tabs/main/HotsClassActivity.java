/*
 * Shows a two-level category picker: a list of parent classes beside a grid of the selected
 * class's children. initData wires both adapters and the list click handler, then fetches the
 * tree. A success reply replaces the classes field, selects the first class and fills the grid
 * with its children. Tapping a parent moves selectedIndex, redraws the list to move the highlight
 * and swaps the grid's children. Tapping a child opens ClassDetailActivity with that child's id
 * under "class_id".
 */
package com.beldador.nothing.activity.main.tabs.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Dynamic;

import java.util.ArrayList;
import java.util.List;

public class HotsClassActivity extends BaseActivity {
    LayoutInflater inflater;
    TitleBar actionBar;

    ListView listView;
    GridView gridView;
    ClassAdapter classAdapter;
    ChildAdapter childAdapter;
    List<Child> children;
    List<Dynamic> dynamics = new ArrayList<>();
    /**
     * Empty until the tree arrives, so the class list shows no rows; ClassAdapter and the click
     * listener both index it by row position.
     */
    List<ParrentClass> classes = new ArrayList<>();
    String selectedId = "";
    String selectedName  = "";

    /**
     * Index of the highlighted parent class; ClassAdapter compares each row against it, so every
     * change must be followed by notifyDataSetChanged on classAdapter.
     */
    int selectedIndex = 0;
    @Override
    protected void initView() {

        setContentView(R.layout.activity_hots_class);
        inflater = LayoutInflater.from(activity);
        actionBar = new TitleBar(activity, R.id.activity_class_hots_actionbar);
        actionBar.getTitleView().setVisibility(View.VISIBLE);
        actionBar.getTitleView().setText("分类");
        actionBar.getBackView().setVisibility(View.VISIBLE);
        listView = (ListView) findView(R.id.activity_class_hots_classes);
        gridView = (GridView) findView(R.id.activity_class_hots_gridview);

    }

    @Override
    protected void initData() {
        classAdapter = new ClassAdapter();
        childAdapter = new ChildAdapter();
        listView.setAdapter(classAdapter);
        gridView.setAdapter(childAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Order matters: selectedIndex is set before the list redraws so the new row gets
                // the highlight, and the children are set before the grid is notified.
                selectedIndex = position;
                classAdapter.notifyDataSetChanged();
                childAdapter.setChilds(classes.get(position).getChilds());
                childAdapter.notifyDataSetChanged();

            }
        });
        loadClasses();
    }

    private void loadClasses() {
        HttpUtils.postJsonEntity(activity, ServerConfig.siftTreeListUrl, HttpUtils.toJsonEntity(new RequestBaseDTO()), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String message, String status, String data) {
                // Only a message of "1" counts as success. An empty class list skips the selection
                // step, so the grid keeps whatever children it had, which on first load is none.
                if (message.equals("1")) {
                    GetClassesResponseDTO dto = JSON.parseObject(data, GetClassesResponseDTO.class);
                    classes = dto.getList();
                    if(classes.size()!=0){
                        selectedIndex = 0;
                        classAdapter.notifyDataSetChanged();
                        childAdapter.setChilds(classes.get(0).getChilds());
                        childAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }
    private void openClassDetail(String classId) {
        Intent intent = new Intent(activity, ClassDetailActivity.class);
        intent.putExtra("class_id", classId);
        startActivity(intent);
    }

    /**
     * Holds the children of the selected parent; setChilds swaps in the list reference it is
     * given.
     */
    class ChildAdapter extends BaseAdapter {
        List<Child> childs;

        public List<Child> getChilds() {
            return childs;
        }

        public void setChilds(List<Child> childs) {
            this.childs = childs;
        }

        @Override
        public Object getItem(int i) {
            return getDynamic(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            // childs stays null until a class is selected, so the grid reports zero items instead
            // of failing.
            if(childs != null){
                return childs.size();
            }
            return 0;
        }

        public Dynamic getDynamic(int position){
            return null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new item view is inflated on every call and convertView is not reused, so no image
            // or listener carries over from an earlier item.
            convertView = inflater.inflate(R.layout.item_class_hots, null);
            ImageView pic = (ImageView) convertView.findViewById(R.id.item_class_hots_pic);
            TextView name = (TextView) convertView.findViewById(R.id.item_class_hots_name);
            // A child without a picture skips the image load, leaving the freshly inflated image
            // view as the layout defines it.
            if(childs.get(position).getPicture() != null){
                ImageLoaderHelper.displayOriginal(childs.get(position).getPicture(),pic);
            }
            name.setText(childs.get(position).getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openClassDetail(childs.get(position).getId());
                }
            });
            return convertView;
        }
    }
    /**
     * Renders one row per parent class. The row at selectedIndex shows its cue and arrow in color
     * C8; the other rows hide both with GONE and use C2.
     */
    class ClassAdapter extends BaseAdapter{


        @Override
        public Object getItem(int position) {
            return getClassItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            if(classes != null){
                return classes.size();
            }
            return 0;
        }

        public Dynamic getClassItem(int position){
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.item_class_textview, null);
            View cue = convertView.findViewById(R.id.item_class_textview_cue);
            TextView name = (TextView) convertView.findViewById(R.id.item_class_textview_name);
            ImageView arrow = (ImageView) convertView.findViewById(R.id.item_class_textview_arrow);
            if(selectedIndex == position){
                arrow.setVisibility(View.VISIBLE);
                cue.setVisibility(View.VISIBLE);
                name.setTextColor(resolveColor(R.color.C8));
            } else {
                arrow.setVisibility(View.GONE);
                cue.setVisibility(View.GONE);
                name.setTextColor(resolveColor(R.color.C2));
            }
            name.setText(classes.get(position).getName());
            return convertView;
        }
    }
}
