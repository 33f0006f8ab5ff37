/*
 * A scrolling rich-text editor whose single child is a vertical LinearLayout. That layout holds an
 * optional title-and-cover block followed by body EditTexts and image items. The layout type is
 * read from XML attributes before the container is built, because initContainer decides from it
 * whether the title block is added. Key, editor-action and focus listeners shared by all body
 * fields move focus, merge fields on backspace and keep currentEditText pointing at the field that
 * link, image and keyboard calls act on. Adds, removals and text changes are reported with the
 * child's container index through OnEditListener, and title and cover events through
 * OnEditWithTitleListener.
 */
package com.beldador.nothing.version2.widget.edit;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.beldador.nothing.R;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件描述: 自己实现的编辑器
 */
public class RichEditLayout extends ScrollView {
    private static final String HINT_TEXT = "请输入要编辑的内容...";
    /**
     * Values matched against layoutType; with MODE_WITH_TITLE the title block occupies container
     * index 0, so body items start at index 1.
     */
    private static final int MODE_PLAIN = 0;
    private static final int MODE_WITH_TITLE = 1;
    /**
     * 正文容器
     */
    private LinearLayout container;

    private EditText titleEditText;
    private TextView changeCoverView;
    private ImageView coverImage;
    private View linkButton;
    private OnEditListener editListener;
    private OnEditWithTitleListener editWithTitleListener;
    /**
     * Target of link and image insertion and of the keyboard helpers; it is updated by focus, by
     * adding fields and by backspace merging, and stays null until one of those happens.
     */
    private EditText currentEditText;
    private LayoutTransition layoutTransition;
    /**
     * Shared by body fields and image items, so each created item gets a distinct integer tag; it
     * only grows, and clear does not reset it.
     */
    private int tagCounter = 0;

    /**
     * 布局类型，0为没有标题的纯编辑类型，1为可以设置标题封面的类型
     */
    public int layoutType = MODE_WITH_TITLE;

    /**
     * 标识是否已经设置了封面
     */
    private boolean hasCover = false;

    public RichEditLayout(Context context) {
        this(context, null);
    }

    public RichEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: layoutType must be loaded before initContainer reads it, and the container
     * must exist before init attaches a transition to it.
     */
    public RichEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        initContainer();
        init();
    }

    private void loadAttributes(Context context, AttributeSet attrs){
        // Index 0 of the styleable array is the layout type; when the attribute is missing, the
        // default 0 selects MODE_PLAIN and replaces the field's initial MODE_WITH_TITLE.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.RichEditLayout);
        array.getString(1);
        layoutType = array.getInt(0,0);
    }

    //key保存链接标题与链接地址,Integer保存插入位置
    private Map<HashMap<String, String>, Integer> linkList = new HashMap<HashMap<String, String>, Integer>();

    /**
     * Wires a button from outside this view to linkClickListener; the button is kept only as that
     * reference.
     */
    public void setBtnLink(View btn) {
        linkButton = btn;
        linkButton.setOnClickListener(linkClickListener);
    }

    /**
     * 初始化编辑容器
     * */
    private void initContainer(){
        // ScrollView accepts one direct child, so every item goes into this container rather than
        // into the layout itself.
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setOnClickListener(containerClickListener);
        container.setPadding(0,dpToPx(getContext(),10),0,0);
        addView(container);
        // Fill-viewport stretches the container to at least the visible height, so taps on empty
        // space below the last item reach containerClickListener.
        setFillViewport(true);
        if (layoutType == MODE_WITH_TITLE){
            initTitleView();
        }
    }

    /**
     * 初始化标题布局
     * */
    private void initTitleView(){
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.publish_title_layout,null);
        coverImage = titleView.findViewById(R.id.publish_topic_cover);
        titleEditText = titleView.findViewById(R.id.publish_topic_title);
        changeCoverView = titleView.findViewById(R.id.publish_topic_change_cover);
        changeCoverView.setOnClickListener(changeCoverListener);
        titleEditText.addTextChangedListener(titleTextWatcher);
        titleEditText.setOnFocusChangeListener(titleFocusListener);
        // Tapping the cover picture asks for a cover only while none is loaded; after loadCover,
        // the visible change-cover text is the way to replace it.
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasCover && editWithTitleListener != null){
                    editWithTitleListener.onChangeCoverClick();
                }
            }
        });
        // Added before any body item, which places the title block at container index 0.
        container.addView(titleView);
    }

    /**
     * 添加新的输入框，普通的编辑类型调用
     * @param hint：提示语
     * */
    public void addEditText(String hint){
        LinearLayout.LayoutParams paramsTxt = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final EditText editText = createEditText(hint);
        currentEditText = editText;
        paramsTxt.bottomMargin = dpToPx(getContext(),10);
        // Appended at the end of the container with a 10 dp gap below.
        container.addView(editText, paramsTxt);
        editText.requestFocus();
        // The index is reported from a posted runnable, so the listener runs on a later pass of
        // the main thread, after this call returns.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (editListener!= null){
                    int index = container.indexOfChild(editText);
                    editListener.onEditTextAdded(index);
                }
            }
        });
    }

    private void init() {
        setupLayoutTransition();
    }

    private void setupLayoutTransition() {
        layoutTransition = new LayoutTransition();
        container.setLayoutTransition(layoutTransition);
        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                transition.isRunning();
            }
        });
        // Adding and removing items in the container animate over 300 ms.
        layoutTransition.setDuration(300);
    }


    /**
     * 设置主题
     * */
    public void setTitle(String title){
        // In plain mode no title view is inflated, so the call does nothing.
        if (titleEditText != null){
            titleEditText.setText(title);
        }
    }

    /**
     * 设置链接数据
     */
    public void setLinkData(String linkTitle, String linkString) {
        insertLink(linkTitle, linkString);
    }

    private void insertLink(String linkTitle, String linkString) {
        // An empty title falls back to the address itself, giving text of the form [u](u).
        linkTitle = StringUtils.isEmpty(linkTitle) ? linkString : linkTitle;
        // Builds Markdown link syntax: title t and address u give [t](u).
        StringBuffer htmlLink = new StringBuffer()
                .append("[")
                .append(linkTitle)
                .append("](")
                .append(linkString)
                .append(")");
        // Requires currentEditText to be set; a selection start of -1, meaning no cursor, skips
        // the insertion.
        int index = currentEditText.getSelectionStart();// 获取光标所在位置
        if (index >= 0) {
            Editable edit_text = currentEditText.getText();
            edit_text.insert(index, htmlLink);
        }
    }

    /**
     * 获取输入的链接内容数据
     */
    public Map<HashMap<String, String>, Integer> getLinkList() {
        // Returns the map itself, so callers share it with this view.
        return linkList;
    }

    /**
     * 用于复原链接内容的数据。
     */
    public void setLinkList(Map<HashMap<String, String>, Integer> linkList) {
        // Replaces the reference; the given map is used as is.
        this.linkList = linkList;
    }

    public void setEditListener(OnEditListener editListener) {
        this.editListener = editListener;
    }

    public void setOnEditWithTitleListener(OnEditWithTitleListener listener){
        editWithTitleListener = listener;
    }


    /**
     * dp和pixel转换
     *
     * @param context
     * @param dpValue dp值
     */
    public int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel: at density 3.0, 10 dp gives 10*3+0.5 = 30.5, truncated to
        // 30.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events act, so a press and its release trigger one action.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                EditText edit = (EditText) v;
                RichEditLayout.this.handleBackspace(edit);
            }else if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                moveFocusToNext(v);
            }
            // Returning false lets the EditText still handle the key itself after this listener
            // has run.
            return false;
        }

    };

    private void handleBackspace(EditText editText) {
        // Only a backspace with the cursor at the very start of a field joins it with the item
        // above; elsewhere it is an ordinary delete.
        if (editText.getSelectionStart() == 0) {
            int index = container.indexOfChild(editText);
            // For the first child the index is -1, and getChildAt returns null outside the child
            // range, so nothing happens.
            View preView = container.getChildAt(index - 1);//获取光标的上一个view
            if (null != preView) {
                // Image items have RelativeLayout roots, so backspace at the start of the
                // following field deletes the image instead of text.
                if (preView instanceof RelativeLayout) {//光标上个View是图片
                    removeItem(preView);
                } else if (preView instanceof EditText) {//光标上个View是文字
                    // Merge: the current field's text is appended to the previous field and the
                    // cursor is placed at the join; previous ab and current cd give abcd with the
                    // cursor at 2.
                    String currentEditString = editText.getText().toString();
                    EditText preEdit = (EditText) preView;
                    String preEditString = preEdit.getText().toString();
                    container.removeView(editText);
                    // Switched before focus moves so that later insertions target the surviving
                    // field.
                    currentEditText = preEdit;
                    preEdit.getText().insert(preEditString.length(), currentEditString);
                    preEdit.requestFocus();
                    preEdit.setSelection(preEditString.length(), preEditString.length());

                    if (editListener != null){
                        // index is the removed field's former position, taken before removeView.
                        editListener.onItemRemoved(index);
                    }
                }
            }
        }
    }

    private void moveFocusToNext(View keyView){
        int index = container.indexOfChild(keyView);
        int count = container.getChildCount();
        // From the last child, Enter or Next appends a new empty field at the end instead of
        // moving.
        if (index == count -1){
            insertEditText(count,null);
        }else{
            // Scans forward, skipping images, to the next EditText and puts its cursor at the end;
            // with children field, image, image, the scan runs off the end and focus stays where
            // it is.
            while (true){
                index += 1;
                if(index < count){
                    if (isEditTextAt(index)){
                        EditText editText = (EditText) container.getChildAt(index);
                        editText.requestFocus();
                        String text = editText.getText().toString();
                        if (!StringUtils.isEmpty(text)){
                            editText.setSelection(text.length());
                        }
                        currentEditText = editText;
                        break;
                    }
                }else{
                    break;
                }
            }

        }

    }

    /**
     * 删除指定的子view
     */
    private void removeItem(View btn) {
        if (editListener != null){
            // The index must be read before removeView, because afterwards indexOfChild returns
            // -1.
            int index = container.indexOfChild(btn);
            editListener.onItemRemoved(index);
        }
        container.removeView(btn);
    }

    public void clear() {
        // Removes every child, the title block included, and the listener is not told.
        container.removeAllViews();
    }

    /**
     * 获取整个editText的最后个的序号
     */
    public int getLastIndex() {
        // Returns the child count, which equals the index a newly appended child would receive.
        return container.getChildCount();
    }


    public EditText createEditText(String hint) {
        // The inflated layout's root must be an EditText, or the cast fails.
        EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.rich_item_edit,null);
        editText.setOnKeyListener(keyListener);
        editText.setTag(tagCounter++);
        editText.setHint(hint);
        // IME_ACTION_NEXT routes the keyboard action through editorActionListener to
        // moveFocusToNext.
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setText("");
        editText.setOnEditorActionListener(editorActionListener);
        editText.setOnFocusChangeListener(editFocusListener);
        editText.addTextChangedListener(editTextWatcher);
        return editText;
    }

    private RelativeLayout createImageItem(){
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.rich_item_image,null);
        relativeLayout.setTag(tagCounter++);
        View view = relativeLayout.findViewById(R.id.item_delete);
        // The delete button carries the item's tag, and deleteClickListener removes its direct
        // parent, so the button must sit directly inside the item's root RelativeLayout.
        view.setTag(relativeLayout.getTag());
        view.setOnClickListener(deleteClickListener);
        return relativeLayout;
    }

    public void insertImage(String imgPath,final int imgW,final int imgH) {
        // Requires currentEditText; the image is placed relative to that field's position.
        String editStr = currentEditText.getText().toString();
        //光标之前的字符串
        String subStr = editStr.substring(0, currentEditText.getSelectionStart()).trim();
        int cursorIndex = container.indexOfChild(currentEditText);
        // If the field is empty or nothing is before the cursor, the image takes the field's own
        // index and pushes the field down below it.
        if (editStr.length() == 0 || subStr.length() == 0 ) {
            //当editStr，subStr为空时将直接插入到当前输入框的位置
            insertImageItem(cursorIndex,imgPath,imgW,imgH);
        } else {//插入到当前输入框之后
            // When the field is the last child, a field holding one space is appended first, so
            // the image lands between them; with the field at index 3 of 4 children, the new field
            // goes to 4, then the image to 4, moving the new field to 5.
            if (container.getChildCount() - 1 == cursorIndex) {//光标是最后一个
                insertEditText(cursorIndex + 1," ");//空格用于两个图片间的分开
            }
            //添加图片带固定大小
            addScaledImageItem(cursorIndex + 1,imgPath,imgW,imgH);
        }
        // The keyboard is hidden through currentEditText's window token, which may by now be the
        // appended field.
        hideKeyboard();
    }

    /**
     * 设置文章的封面图片
     * */
    public void setCoverPicture(PictureInfo info){
        if (info == null ||StringUtils.isEmpty(info.getUrl()))return;
        float w = info.getWidth();
        float h = info.getHeight();
        // Height over width gives the cover's aspect: 1080x720 gives about 0.667; a non-positive
        // width falls back to 0.75.
        float scale = w > 0 ? h/w :0.75f;
        loadCover(info.getUrl(),scale);
    }

    public void loadCover(String url,float scale){
        // The cover spans the screen width, with a height of scale times that width; 1080 px at
        // 0.75 gives 810 px.
        int width = DisplayUtils.getScreenWidth(getContext());
        int height = (int) (scale * width);
        // Requires title mode, since coverImage and changeCoverView only exist after
        // initTitleView.
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        coverImage.setLayoutParams(layoutParams);
        changeCoverView.setVisibility(VISIBLE);
        GlideHelper.getRequestManager(getContext()).load(url).fitCenter().transition(new DrawableTransitionOptions().crossFade()).into(coverImage);
        // Set once the Glide request is started, not when loading finishes; it disables the cover
        // image's own click.
        hasCover = true;
        if(editWithTitleListener != null){
            editWithTitleListener.onCoverLoaded(url,width,height);
        }
    }


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentEditText.getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(currentEditText, 0);
    }


    /**
     * postion -1 appends at the end; any other value is an insertion index into the container;
     * text may be null.
     */
    public void insertEditText(int postion , CharSequence text){
        final EditText editText = createEditText("");
        editText.setText(text);
        editText.setOnFocusChangeListener(editFocusListener);
        editText.setOnEditorActionListener(editorActionListener);
        editText.addTextChangedListener(editTextWatcher);
        currentEditText = editText;
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dpToPx(getContext(),10);
        if(postion == -1){
            container.addView(editText,params);
        }else{
            container.addView(editText,postion,params);
        }
        // Delayed 200 ms so the field has been measured; it then scrolls down by its height plus
        // two bottom margins and takes focus.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                int top = editText.getMeasuredHeight();
                smoothScrollBy(0,top + params.bottomMargin * 2);
                editText.requestFocus();
            }
        },200);
        if (editListener != null){
            // For an append the index is looked up after adding, since -1 is not a real position.
            if (postion == -1){
                editListener.onEditTextAdded(container.indexOfChild(editText));
            }else{
                editListener.onEditTextAdded(postion);
            }
        }
    }

    public void addScaledImageItem(int postion, String imagePath,float width,float height){
        RelativeLayout imageItem = createImageItem();
        ImageView itemImage = (ImageView) imageItem.findViewById(R.id.item_image);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
        // Image width is the screen width less 40 dp, and height keeps the source aspect: a 1080
        // px screen at density 3 gives 960 px, so an 800x600 image becomes 960x720.
        params.width = DisplayUtils.getScreenWidth(getContext()) - dpToPx(getContext(),40);
        params.height = (int) (params.width * (height/width));
        params.bottomMargin = dpToPx(getContext(),10);
        itemImage.setLayoutParams(params);
        // The image is loaded from imagePath at the computed size, unlike insertImageItem, which
        // leaves loading to the listener.
        GlideLoader.getInstance().loadBitmapResized(getContext(),imagePath,itemImage,params.width,params.height);
        container.addView(imageItem,postion);
        if (editListener != null){
            // Sizes are reported as the source values, truncated to int.
            editListener.onImageAdded(postion,imagePath,(int) width,(int) height);
        }
    }

    /**
     * decode图片文件并通过压缩处理，转成inSampleSize倍的Bitmap
     *
     * @param pathName      输入的图片地址
     * @param reqWidth      期望图片的宽
     * @return 返回inSampleSize倍的Bitmap
     */
    public Bitmap decodeSampledBitmap(String pathName, int reqWidth) {
        //第一次解析bitmap设置inJustDecodeBounds为true时,只读取图片的尺寸和类型信息
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // The sample size is one more than the whole-number width ratio: width 3000 with reqWidth
        // 1000 gives 1 + 3 = 4, so the result is decoded at about a quarter of each dimension.
        int inSampleSize = 1;
        int width = options.outWidth;
        if (width > reqWidth)
            inSampleSize = 1 + width / reqWidth;
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // The second pass decodes the pixels using the same options with the sample size applied.
        return BitmapFactory.decodeFile(pathName, options);
    }



    /**
     * 根据URI和内容宽度显示图片
     */
    public void insertImageItem(int index ,final String imagePath, final int srcWidth, final int srcHeight) {
        final RelativeLayout imageItem = createImageItem();
        final ImageView itemImage = (ImageView) imageItem.findViewById(R.id.item_image);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth(getContext()) - dpToPx(getContext(),40);
        // The float cast keeps the ratio from truncating: a 1200x900 source shown 960 px wide gets
        // 720 px.
        params.height = (int) (params.width * ((float)srcHeight / srcWidth));
        params.bottomMargin = dpToPx(getContext(),10);
        itemImage.setLayoutParams(params);
        if (editListener != null){
            // The view does not load this image itself; the listener receives the ImageView and a
            // URL formed by appending imagePath to a fixed base address.
            editListener.onImageLoaded(itemImage,"https://img.cdn.example/" + imagePath,params.width,params.height);
        }

        container.addView(imageItem,index);
        itemImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after 500 ms, once the item has been laid out, and scrolls by the item's
                // top offset.
                RichEditLayout.this.smoothScrollBy(0, imageItem.getTop());
            }
        }, 500);
        if (editListener != null){
            // Reports the source size, not the displayed size.
            editListener.onImageAdded(index,imagePath,srcWidth,srcHeight);
        }
    }

    private boolean isEditTextAt(int index){
        // Indices at or past the child count are reported as not an EditText.
        if(index < container.getChildCount()){
            return isEditText(container.getChildAt(index));
        }
        return false;
    }

    private boolean isEditText(View view){
        return view instanceof EditText;
    }

    private EditText getEditTextAt(int index){
        return (EditText) container.getChildAt(index);
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Next from the keyboard moves focus as Enter does; returning true consumes only that
            // action, and other actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_NEXT){
                moveFocusToNext(v);
            }
            return actionId == EditorInfo.IME_ACTION_NEXT;
        }
    } ;

    private OnClickListener containerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping empty container space opens the keyboard for currentEditText.
            showKeyboard();

        }
    };

    private OnClickListener linkClickListener = new OnClickListener(){

        @Override
        public void onClick(View v) {
            if (editListener != null){
                // Both arguments are null; link text is added through setLinkData, not here.
                editListener.onLinkClicked(null,null);
            }
        }
    };

    private OnFocusChangeListener editFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Keeps insertion aimed at the body field focused last; losing focus leaves
                // currentEditText unchanged.
                currentEditText = (EditText) v;
                if(editWithTitleListener != null){
                    // A body field gaining focus reports true to onTitleFocusChanged.
                    editWithTitleListener.onTitleFocusChanged(true);
                }
            }
        }
    };

    private OnFocusChangeListener titleFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Ignores the hasFocus argument and checks whether this layout or any descendant holds
            // focus, so false is reported whenever focus is still inside the editor after the
            // title's focus changes.
            if (RichEditLayout.this.hasFocus()){
                if(editWithTitleListener != null){
                    editWithTitleListener.onTitleFocusChanged(false);
                }
            }

        }
    };

    private OnClickListener changeCoverListener = new OnClickListener(){

        @Override
        public void onClick(View v) {
            if (editWithTitleListener != null){
                editWithTitleListener.onChangeCoverClick();
            }
        }
    };

    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editListener != null){
                // The watcher is shared by all body fields and reports the index and text of
                // currentEditText, not of the Editable passed in.
                int index = container.indexOfChild(currentEditText);
                editListener.onEditTextChanged(index,currentEditText.getText().toString());
            }
        }
    };

    private TextWatcher titleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editWithTitleListener != null){
                editWithTitleListener.onTitleChanged(titleEditText.getText().toString());
            }
        }
    };

    private OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's parent is the image item whose tag it shares; removeItem reports its
            // index and detaches it.
            removeItem((View) v.getParent());
        }
    };

    /**
     * Callbacks for title text, cover picking and loading, plus focus changes from both the title
     * and the body fields.
     */
    public interface OnEditWithTitleListener{
        void onTitleChanged(String title);
        void onTitleFocusChanged(boolean hasFocus);
        void onChangeCoverClick();
        void onCoverLoaded(String url,int width,int height);
    }

    /**
     * Body callbacks; every index is a container child index, which in title mode is one higher
     * than the position among body items.
     */
    public interface OnEditListener{
        void onEditTextAdded(int index);
        void onImageLoaded(ImageView imageView,String url,int width,int height);
        void onEditTextChanged(int index,String text);
        void onImageAdded(int index, String imageUrl,int realWidth,int realHeight);
        void onLinkClicked(String title, String url);
        void onItemRemoved(int index);
    }
}
