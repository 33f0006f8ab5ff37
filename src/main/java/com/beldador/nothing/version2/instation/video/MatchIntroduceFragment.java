/*
 * Shows a product introduction on the video screen: a title plus at most one text block, one image
 * and one text-with-image block, built from a JSON array held in the product's content. Fragments
 * are cached per position in a static map, so getInstance returns the same fragment for a position
 * until any instance's view is destroyed, which empties the whole cache. setProduct must be called
 * before initData runs, because initData reads the product without a null check.
 */
package com.beldador.nothing.version2.instation.video;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseFragment;
import com.beldador.nothing.widget.RoundedImageView;
import com.taltato.common.module.response.ProIntroduceBean;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.taltato.common.util.GlideLoader;

import java.util.HashMap;
import java.util.List;

public class MatchIntroduceFragment extends BaseFragment {

    private static final String KEY_FRAGMENT = "INTENT_FRAGMENT";
    private static final String KEY_FRAGMENT_DATA = "INTENT_FRAGMENT_DATA";

    private static final String TYPE_TEXT = "text";
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_MIXED = "mixed";


    /**
     * Static, so it is shared by every instance and outlives each fragment.
     */
    private static HashMap<Integer, MatchIntroduceFragment> instanceCache = new HashMap<>();

    public static MatchIntroduceFragment getInstance(int position){
        // Returns the cached fragment for this position, or creates and stores a new one; a new
        // fragment has no product until setProduct is called.
        MatchIntroduceFragment instance = instanceCache.get(position);
        if(instance == null){
            instance = new MatchIntroduceFragment();
            instanceCache.put(position, instance);
        }
        return instance;
    }

    private TextView titleView;
    private TextView textView;
    private RoundedImageView imageView;

    private TextView mixedTextView;
    private RoundedImageView mixedImageView;

    private VideoDetailResponseDTO.ProductBean product;
    private ProIntroduceBean introduce;

    public void setProduct(VideoDetailResponseDTO.ProductBean product) {
        this.product = product;
    }

    @Override
    public void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.pro_introduce_title);
        textView = (TextView) view.findViewById(R.id.item_pro_text_type_text);
        imageView = (RoundedImageView) view.findViewById(R.id.item_pro_img_type_cover);
        mixedTextView = (TextView) view.findViewById(R.id.item_pro_mix_type_text);
        mixedImageView = (RoundedImageView) view.findViewById(R.id.item_pro_mix_type_cover);
    }



    @Override
    public void initData() {
        // fastjson parses the content string as a JSON array of ProIntroduceBean; each element's
        // type decides which block it fills.
        List<ProIntroduceBean> list = JSON.parseArray(product.getContent(), ProIntroduceBean.class);

        titleView.setText(product.getTitle());

        // All blocks are hidden first and shown again only for types that occur. With an absent or
        // empty list nothing is hidden, so the layout's own visibility stays.
        if(list != null && list.size() > 0){
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            mixedTextView.setVisibility(View.GONE);
            mixedImageView.setVisibility(View.GONE);
            // Each type has a single view, so a later entry of the same type overwrites an earlier
            // one's text or image. An entry whose type matches none of the three constants changes
            // nothing.
            for(ProIntroduceBean introduce : list){
                switch (introduce.getType()){
                    case TYPE_TEXT:
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(introduce.getText());
                        break;
                    case TYPE_IMAGE:
                        imageView.setVisibility(View.VISIBLE);
                        GlideLoader.getInstance().loadBitmapForFragment(this, introduce.getUrl(), imageView);
                        break;
                    case TYPE_MIXED:
                        mixedTextView.setVisibility(View.VISIBLE);
                        mixedImageView.setVisibility(View.VISIBLE);
                        mixedTextView.setText(introduce.getText());
                        GlideLoader.getInstance().loadBitmapForFragment(this, introduce.getUrl(), mixedImageView);
                        break;
                }
            }
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_introduce;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the cached fragments for every position, not just this one, so the next
        // getInstance call creates fresh fragments.
        if(instanceCache != null){
            instanceCache.clear();
        }
    }
}
