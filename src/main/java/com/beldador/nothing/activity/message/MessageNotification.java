/*
 * Lets the user turn three message notification switches (follow, praise, comment) on or off and
 * keeps them in step with the server's flags. initView assigns the title bar and switches, and
 * initData uses them, so initData relies on initView having run first. loadSettings fetches the
 * flags and marks them loaded. saveSettings posts the switch states back as 1 or 0 on either back
 * path, the title-bar back button or the hardware back key.
 */
package com.beldador.nothing.activity.message;

import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.MessageOnOffRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.MessageNotificationResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.CheckSwitchButton;
import com.beldador.nothing.widget.TitleBar;

/**
 * 系统通知设置
 */
public class MessageNotification  extends BaseActivity{

    TitleBar actionBar;

    CheckSwitchButton followSwitch;

    CheckSwitchButton praiseSwitch;

    CheckSwitchButton commentSwitch;

    /**
     * Set only inside the load callback and never reset, so once it is true every later back press
     * sends the switches' current states.
     */
    private boolean settingsLoaded;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notification_message);
        actionBar = new TitleBar(activity,R.id.activity_notification_message_action_bar);
        actionBar.getTitleView().setText("消息设置");
        actionBar.getBackView().setVisibility(View.VISIBLE);

        followSwitch = (CheckSwitchButton) findViewById(R.id.activity_notification_message_checkswitchbutton_follow);
        praiseSwitch = (CheckSwitchButton) findViewById(R.id.activity_notification_message_checkswitchbutton_praise);
        commentSwitch = (CheckSwitchButton) findViewById(R.id.activity_notification_message_checkswitchbutton_comment);
    }

    @Override
    protected void initData() {

        loadSettings();

        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save request is started before finish(), so leaving through the title bar
                // always attempts to store the current choices.
                saveSettings();
                finish();
            }
        });
    }

    private void loadSettings() {
        RequestBaseDTO baseDTO = new RequestBaseDTO();
        HttpUtils.postEntitySimple(activity, ServerConfig.messageOnOffUrl, HttpUtils.toJsonEntity(baseDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String successCode, String msg, String data) {
                // The switches change only when the code is "1". Otherwise they keep their layout
                // defaults, and saveSettings sends nothing.
                if(successCode.equals("1")){
                    MessageNotificationResponseDTO messageNotificationResponseDTO = JSON.parseObject(data,MessageNotificationResponseDTO.class);
                    // The server marks "on" with 1; any other value, such as 0, leaves the switch
                    // unchecked.
                    commentSwitch.setChecked(messageNotificationResponseDTO.getCommentOnOff() == 1);
                    praiseSwitch.setChecked(messageNotificationResponseDTO.getPraiseOnOff() == 1);
                    followSwitch.setChecked(messageNotificationResponseDTO.getFollowOnOff() == 1);
                    settingsLoaded = true;
                }
            }
        });
    }

    private void saveSettings() {
        // Without this guard, a back press before the load succeeds would send the layout's
        // default states and overwrite the server's values.
        if (!settingsLoaded) {
            return;
        }
        MessageOnOffRequestDTO messageOnOffRequestDTO = new MessageOnOffRequestDTO();
        // Checked maps to 1 and unchecked to 0, the same encoding loadSettings reads back.
        messageOnOffRequestDTO.setCommentOnOff(commentSwitch.isChecked()?1:0);
        messageOnOffRequestDTO.setFollowOnOff(followSwitch.isChecked()?1:0);
        messageOnOffRequestDTO.setPraiseOnOff(praiseSwitch.isChecked()?1:0);
        HttpUtils.postEntitySimple(activity, ServerConfig.updateMessageOnOffUrl, HttpUtils.toJsonEntity(messageOnOffRequestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String successCode, String msg, String data) {
                if(successCode.equals("1")){

                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key saves too; the event is then passed unchanged to super.onKeyDown,
        // so the key's normal handling still runs and its result is returned for every key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            saveSettings();
        }
        return super.onKeyDown(keyCode, event);
    }
}
