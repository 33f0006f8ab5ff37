/*
 * Runs the step of the announcement flow where the user picks a category and then a subcategory,
 * and records the choice in the draft started by the brand step. initView wires the title bar and
 * two lists, and loadData must run after it because it attaches the adapters to those lists before
 * fetching the category tree. Both adapters read the shared fields classes, children and the
 * selected ids on every redraw, so handlers change those fields and call notifyDataSetChanged.
 * Tapping a subcategory saves it and opens the next step; a RESULT_OK coming back from that step
 * is passed up and closes this screen.
 */
package com.beldador.nothing.activity.announcement;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布话题，第2步
 */
public class AnnouncementStep2Activity extends AnnouncementBaseActivity implements View.OnClickListener {

    // 数据
    LayoutInflater inflater;
    /**
     * Replaced as a whole by the server response; adapters hold no copy, so a reassignment plus
     * notify is enough to redraw.
     */
    List<ParrentClass> classes = new ArrayList<>();
    /**
     * Points at the tapped category's own child list, not a copy; it may be null, which
     * SubclassListAdapter reports as zero rows.
     */
    List<Child> children = new ArrayList<>();
    /**
     * "-1" means no subcategory chosen yet; goToNextStep refuses to continue while it is still
     * "-1".
     */
    String selectedChildId = "-1";
    String selectedChildName = "";
    String selectedClassName = "";
    /**
     * Compared against each row's id in ClassListAdapter to decide which category gets the
     * highlight color.
     */
    String selectedClassId = "-1";

    // 界面
    ClassListAdapter classAdapter;
    SubclassListAdapter subclassAdapter;
    TitleBar titleBar;
    ListView classListView;
    ListView childListView;

    // 标识
    public static final int REQUEST_CODE_CHOOSE_CLASS = 11084;

    @Override
    protected void initView() {

        /**
         * 设置布局
         */
        setContentView(R.layout.activity_announcement_step2);

        titleBar = new TitleBar(context, R.id.activity_announcement_step2_action_bar);
        titleBar.getLeftButton().setText(R.string.cancel);
        titleBar.getRightButton().setText(R.string.next);
        titleBar.getTitleView().setText(R.string.choose_classes);

        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The "next" button is hidden because tapping a subcategory row advances on its own.
        titleBar.getRightButton().setVisibility(View.GONE);

        classListView = (ListView) findViewById(R.id.activity_announcement_step2_lv_class);
        childListView = (ListView) findViewById(R.id.activity_announcement_step2_lv_child);

        // Switching category does not clear selectedChildId, so a child row only shows as chosen
        // when its id matches the one picked earlier.
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedClassId = classes.get(position).getId();
                classAdapter.notifyDataSetChanged();
                selectedClassName = classes.get(position).getName();
                // The highlight id is set before notify so the redraw on the previous line already
                // marks the new row.
                children = classes.get(position).getChilds();
                subclassAdapter.notifyDataSetChanged();
            }
        });
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection and navigation happen on a single tap; there is no separate confirm
                // step.
                selectedChildId = children.get(position).getId();
                selectedChildName = children.get(position).getName();
                subclassAdapter.notifyDataSetChanged();

                goToNextStep();
            }
        });

        inflater = LayoutInflater.from(context);
    }

    /**
     * 将已选的分类数据存入草稿，启动下一步
     */
    private void goToNextStep() {

        // 未选择分类时提示
        if (selectedChildId.equals("-1")) {
            // Reached only if no child was tapped, since the only caller runs after a child tap
            // sets the id.
            showToast("请选择分类");
            return ;
        }

        // 将选择的分类保存到草稿
        saveClassSelection(selectedChildId, selectedClassName + "-" + selectedChildName);

        // 启动下一步界面
        Intent intent = new Intent(context, AnnouncementStep4Activity.class);
        // The draft name joins both levels with a dash, e.g. category "Shoes" and child "Boots"
        // are saved as "Shoes-Boots".
        startActivityForResult(intent, AnnouncementStep4Activity.REQUEST_CODE_COLOR);
        overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
    }

    /**
     * 从服务器上加载分类信息
     */
    @Override
    protected void loadData() {

        // 初始化适配器
        classAdapter = new ClassListAdapter();
        // Adapters are created here rather than in initView, so the item listeners there must not
        // fire before loadData runs.
        subclassAdapter = new SubclassListAdapter();
        classListView.setAdapter(classAdapter);
        childListView.setAdapter(subclassAdapter);

        // 请求服务器数据
        RequestBaseDTO get = new RequestBaseDTO();
        // An empty base request asks for the whole category tree; only code "1" is treated as
        // success, and other codes leave the lists empty.
        HttpUtils.postEntitySimple(context, ServerConfig.categoryUrl, HttpUtils.toJsonEntity(get), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String info, String result) {
                if (code.equals("1")) {
                    GetClassesResponseDTO response = JSON.parseObject(result, GetClassesResponseDTO.class);

                    classes = response.getList();
                    // Preselects the first category so the right-hand list is filled at once; an
                    // empty response keeps the "-1" defaults and shows two empty lists.
                    if (classes.size() != 0) {
                        selectedClassId = classes.get(0).getId();
                        selectedClassName = classes.get(0).getName();
                        children = classes.get(0).getChilds();
                    }


                    classAdapter.notifyDataSetChanged();
                    subclassAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Back closes the screen with the same no-move animation used for opening, instead of the
     * default transition.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                finish();
                overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);

                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from the next step is passed back to the brand step, so the whole chain closes
        // together.
        if (resultCode == RESULT_OK && requestCode == AnnouncementStep4Activity.REQUEST_CODE_COLOR) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 保存分类数据
     */
    private void saveClassSelection(String id, String name) {
        // A null draft shows a toast and saves nothing, but goToNextStep still opens the next step
        // afterwards.
        AnnouncementData data = getDraft();
        if (data != null) {
            data.setClassId(id);
            data.setClassName(name);
            draftDao.update(data);
        } else {
            showToast("保存品牌异常");
        }
    }

    /**
     * Categories are drawn as plain text rows whose background marks the current category.
     */
    class ClassListAdapter extends BaseAdapter {

        public static final int COLOR_WHITE = 0xFFFFFFFF;

        @Override
        public int getCount() {
            return classes.size();
        }

        @Override
        public Object getItem(int position) {
            return classes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            TextView text;

            if (convertView == null) {
                // The tag holds the TextView directly, so recycled rows skip the findViewById
                // lookup.
                convertView = inflater.inflate(R.layout.item_announcement_class, null);
                text = (TextView) convertView.findViewById(R.id.item_announcement_class_tv);
                convertView.setTag(text);
            } else {
                text = (TextView) convertView.getTag();
            }

            text.setText(classes.get(position).getName());
            // Every row is repainted on each bind, because a recycled view may still carry the
            // highlight from an earlier position.
            if (!selectedClassId.equals(classes.get(position).getId())) {

                convertView.setBackgroundColor(getColorById(R.color.white));
            } else {
                convertView.setBackgroundColor(getColorById(R.color.C12));
            }

            return convertView;
        }
    }

    /**
     * 子类列表适配器
     *
     */
    class SubclassListAdapter extends BaseAdapter {

        public static final int COLOR_GRAY = 0xFF737373;
        public final int COLOR_BLACK = 0xFF000000;

        @Override
        public int getCount() {
            // Guards the null that getChilds may return, both before and after loading.
            if (children == null) {
                return 0;
            } else {
                return children.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SubclassViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_announcement_subclass, null);
                holder = new SubclassViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.item_announcement_subclass_tv);
                holder.chooseSignView = (ImageView) convertView.findViewById(R.id.item_announcement_subclass_choose_sign);

                convertView.setTag(holder);
            } else {
                holder = (SubclassViewHolder) convertView.getTag();
            }

            holder.nameText.setText(children.get(position).getName());

            // The check mark and the darker text both follow selectedChildId; the other rows hide
            // the mark and use color C2.
            if (!selectedChildId.equals(children.get(position).getId())) {
                holder.chooseSignView.setVisibility(View.GONE);
                holder.nameText.setTextColor(getColorById(R.color.C2));
            } else {
                holder.chooseSignView.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(getColorById(R.color.black));
            }

            return convertView;
        }

        /**
         * Caches the two row views so rebinding a recycled row needs no lookup.
         */
        class SubclassViewHolder {
            TextView   nameText;
            ImageView  chooseSignView;
        }

    }
}
