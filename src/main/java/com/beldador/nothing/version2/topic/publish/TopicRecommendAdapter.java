/*
 * Backs a RecyclerView of recommended topics that has a title row at position 0, so the topic at
 * list index i shows at adapter position i+1. selectedPosition stores an adapter position, and the
 * row at that position is drawn with its checkbox checked. A row click does not change the
 * selection itself; it only reports to TopicSelectListener. A click on the selected row reports a
 * clear, and a click on any other row reports that row's position. With no topics, the list shows
 * nothing, not even the title row.
 */
package com.beldador.nothing.version2.topic.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;

import java.util.ArrayList;
import java.util.List;

public class TopicRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChoiceTopicListAdapter";

    private Context context;
    private List<DiscussRecommendResponseDTO.DiscussRecommend> topics;
    private TopicSelectListener listener;
    /**
     * Adapter position, counted with the title row included; -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_TITLE = 1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }


    /**
     * Changes the selection without notifying the list, so rows keep their old checkbox state
     * until the next refresh.
     */
    public void setSelectedPositionQuiet(int position) {
        this.selectedPosition = position;
    }

    public List<DiscussRecommendResponseDTO.DiscussRecommend> getTopics() {
        return topics;
    }

    public void setTopics(List<DiscussRecommendResponseDTO.DiscussRecommend> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    public void addTopic(DiscussRecommendResponseDTO.DiscussRecommend recommendList) {
        // Inserts at the front, so every existing topic moves down one position.
        this.topics.add(0, recommendList);
        notifyDataSetChanged();
    }

    /**
     * Maps an adapter position to a topic. Position 0 is the title row and gives null, and
     * position 3 reads topics index 2.
     */
    public DiscussRecommendResponseDTO.DiscussRecommend getItem(int position) {
        if(position == 0){
            return null;
        }else{
            return topics.get(position - 1);
        }
    }

    public TopicRecommendAdapter(Context context) {
        this.context = context;
        topics = new ArrayList<>();
    }

    public void setListener(TopicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE){
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_choice_title, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof  ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.titleView.setText(getItem(position).getName());
            viewHolder.timeTipsView.setText(getItem(position).getRecommendDesc());

            viewHolder.checkBox.setChecked(false);

            if(position == selectedPosition){
                viewHolder.checkBox.setChecked(true);
            }else{
                viewHolder.checkBox.setChecked(false);
            }

            // position is captured when the row is bound. The selected-or-not check runs against
            // selectedPosition at click time.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if(position == selectedPosition){
                            listener.onTopicCleared();
                        }else{
                            Log.i(TAG, "onClick: " + getItem(position).getName());
                            listener.onTopicSelected(position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the title row plus one per topic, or nothing at all when there are no topics. For
        // example, 4 topics give 5 rows and 0 topics give 0.
        if(topics != null && topics.size() > 0){
            return topics.size() + 1;
        }else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_TITLE;
        }
        return TYPE_ITEM;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private TextView timeTipsView;
        private View rootView;
        private CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            timeTipsView = (TextView) itemView.findViewById(R.id.item_choice_topic_time_tips);
            titleView = (TextView) itemView.findViewById(R.id.item_topic_choice_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_topic_choice_check_box);
            rootView = itemView.findViewById(R.id.item_choice_topic_root);
        }
    }

    /**
     * The title row has no views to bind, and onBindViewHolder skips it.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder{

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface TopicSelectListener{
        void onTopicSelected(int position);
        void onTopicCleared();
    }
}
