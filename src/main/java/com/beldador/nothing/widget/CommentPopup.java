/*
 * Full-width input popup that posts a comment for a dynamic to the server. Both constructors
 * inflate the same layout, wire the send view to submitComment and install a touch listener that
 * closes the popup. They differ only in which inner view's top edge marks the closing area and in
 * whether dynamicId is set. Callers set dynamicId, type and commentId through the setters before
 * the user taps send. submitComment reads those fields at that moment to build the request.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.CommentRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class CommentPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Request state read by submitComment when send is tapped. Fields never set keep their
     * defaults: null for the Strings and 0 for type.
     */
    Context context;
    String dynamicId;
    int type;
    String commentId;
    String replyId;
    View contentView;


    TextView sendTextView;
    EditText editText;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    /**
     * Leaves dynamicId null until setDynamicId is called. The closing boundary is the top of
     * item_self_popupwindow_layout.
     */
    public CommentPopup(final Context context){
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_comment,null);

        editText = (EditText) contentView.findViewById(R.id.popupwindow_comment_send_editview);
        sendTextView = (TextView)contentView. findViewById(R.id.popupwindow_comment_send_textview);
        sendTextView.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // 点击输入区域上方时关闭
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The boundary is looked up again on every event. getY is relative to contentView,
                // the touched view, so both values are in the same coordinates; for example, with
                // a top of 300, a release at y 120 dismisses and a release at y 450 does nothing.
                int height = contentView.findViewById(R.id.item_self_popupwindow_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true for ACTION_DOWN is what lets the later ACTION_UP reach this
                // listener. Touches below the boundary are consumed with no effect.
                return true;
            }
        });
    }
    /**
     * Same setup as the Context constructor, except that it also takes dynamicId and measures the
     * closing boundary from popupwindow_comment_layout.
     */
    public CommentPopup(final Activity context,String dynamicId) {
        this.context = context;
        this.dynamicId = dynamicId;
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_comment,null);

        editText = (EditText) contentView.findViewById(R.id.popupwindow_comment_send_editview);
        sendTextView = (TextView)contentView. findViewById(R.id.popupwindow_comment_send_textview);
        sendTextView.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // 点击输入区域上方时关闭
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(R.id.popupwindow_comment_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.popupwindow_comment_send_textview:
                submitComment();
                break;

        }
    }

    private void submitComment(){
        // Empty input returns silently: no request is sent, no message is shown and the popup
        // stays open.
        if(StringUtils.isEmpty(editText.getText().toString())){
            return;
        }
        // Built from the fields as they stand at tap time, so setters called while the popup is
        // open affect the next send.
        CommentRequestDTO dto = new CommentRequestDTO();
        dto.setDynamicId(dynamicId);
        dto.setId(commentId);
        dto.setContent(editText.getText().toString());
        dto.setType(type);
        HttpUtils.postEntitySimple(context, ServerConfig.addMatchCommentUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {

            @Override
            public void onSuccess(String code, String msg, String data){
                // Code "1" is success: the server message is shown and the popup closes. Any other
                // code shows the message and leaves the popup open for another try. The input is
                // cleared in both cases.
                if(code.equals("1")){
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    ToastUtils.showDefaultMessage(msg);
                    dismiss();
                }else {
                    ToastUtils.showDefaultMessage(msg);
                }
                editText.setText("");
            }
        });

    }

    public void setEditHint(String string){
        editText.setHint(string);
    }

}
