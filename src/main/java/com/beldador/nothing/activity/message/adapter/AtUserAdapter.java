/*
 * Feeds a list of users to an @-mention picker; each row holds a DataType whose type picks the
 * section and whose data holds a User. Rows are grouped into runs, and the first row of a run of
 * TYPE_AT_PERSON or TYPE_FOLLOW items shows a section title while later rows hide it. Callers fill
 * the list through getUsers() and then notify the adapter. Tapping a row stores the user in the
 * static AtChoosectivity.currentUser and closes the host with RESULT_OK. For followed users it
 * first records them through the host's userDao, so the host activity must be an AtChoosectivity.
 */
package com.beldador.nothing.activity.message.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.AtChoosectivity;
import com.beldador.nothing.module.model.DataType;
import com.beldador.nothing.util.VerifiedIconUtil;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.version2.http.pojo.AtChooseUserData;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择用户适配器
 */
public class AtUserAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Created empty in the constructor and never replaced. getUsers() hands out this same list, so
     * changes callers make to it show up here once the adapter is notified.
     */
    private List<DataType> dataList;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_AT_PERSON = 2;//@人选择的用户
    public static final int TYPE_FOLLOW = 3;//我关注的用户

    public AtUserAdapter(Activity activity) {
        this.activity = activity;
        dataList = new ArrayList<>();
    }

    public List<DataType> getUsers() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getDataAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public DataType getDataAt(int index) {
        if (dataList != null)
            return dataList.get(index);
        else
            return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DataType dataType = getDataAt(position);
        // Every item's data must be a User, or this cast fails.
        final User user = (User) dataType.data;
        final int itemType = dataType.type;

        AtLocationHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_at_location, null);
            holder = new AtLocationHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AtLocationHolder) convertView.getTag();
        }

        if (itemType == TYPE_AT_PERSON) {
            // A title opens each run of same-type rows. For types [AT_PERSON, AT_PERSON, FOLLOW],
            // positions 0 and 2 get titles and position 1 does not. Testing position 0 first keeps
            // getDataAt(-1) from being called.
            if (position == 0 || getDataAt(position - 1).type != TYPE_AT_PERSON) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleText.setText(R.string.tv_tilte_location_at_person);
                holder.clearText.setVisibility(View.VISIBLE);
                // Only the @-person header offers clearing, and its click hands over to the host
                // activity's clearSearch().
                holder.clearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((AtChoosectivity) activity).clearSearch();
                    }
                });
            } else {
                // A recycled row may still show the title from an earlier bind, so it has to be
                // hidden here.
                if (holder.titleLayout.getVisibility() == View.VISIBLE) {
                    holder.titleLayout.setVisibility(View.GONE);
                }
            }
        } else if (itemType == TYPE_FOLLOW) {
            if (position == 0 || getDataAt(position - 1).type != TYPE_FOLLOW) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleText.setText(R.string.tv_tilte_my_follow);
                holder.clearText.setVisibility(View.GONE);
            } else {
                if (holder.titleLayout.getVisibility() == View.VISIBLE) {
                    holder.titleLayout.setVisibility(View.GONE);
                }
            }
        }

        ImageLoaderHelper.displayTaggedDefault(user.getHead().getUrl(), holder.headImage, true);
        holder.nameText.setText(StringUtils.toDisplayText(user.getName()));
        VerifiedIconUtil.setVerifiedIcon(holder.flagImage, user.getType());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AtChoosectivity atPersonActivity = (AtChoosectivity) activity;
                if (itemType == TYPE_FOLLOW) {
                    // A followed user is saved in the at_choose_user table with location "true"
                    // unless a matching row already exists, so repeated picks add no duplicates.
                    boolean isExist = atPersonActivity.userDao.isExist("select * from at_choose_user where uid=? and location=?", new String[]{user.getId(), "true"});
                    if (!isExist) {
                        AtChooseUserData data = new AtChooseUserData(user, true);
                        atPersonActivity.userDao.insert(data);
                    }
                }

                Intent intent = new Intent();
                // The chosen user travels through this static field, not through the Intent, which
                // carries no extras. The caller must read currentUser after it gets RESULT_OK.
                AtChoosectivity.currentUser = (User) getDataAt(position).data;
                atPersonActivity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });

        return convertView;
    }

    /**
     * Looks up the row's subviews once per inflated view, so rebinding a recycled row skips
     * findViewById.
     */
    public class AtLocationHolder {
        LinearLayout titleLayout;
        LinearLayout itemLayout;
        TextView titleText;
        TextView clearText;
        ImageView headImage;
        TextView nameText;
        ImageView flagImage;
        RelativeLayout clearLayout;

        public AtLocationHolder(View view) {
            titleLayout = (LinearLayout) view.findViewById(R.id.ll_title_location);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            titleText = (TextView) view.findViewById(R.id.tv_title_location);
            clearText = (TextView) view.findViewById(R.id.tv_title_clear);
            headImage = (ImageView) view.findViewById(R.id.ci_user_head);
            nameText = (TextView) view.findViewById(R.id.tv_username);
            flagImage = (ImageView) view.findViewById(R.id.iv_flag);
            clearLayout = (RelativeLayout) view.findViewById(R.id.rl_clear);
        }
    }
}
