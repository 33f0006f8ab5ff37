/*
 * Screen for changing the password of the signed-in user. It takes the old password, the new one
 * and a repeat, and each field has an eye icon that shows or hides its text. A text watcher on the
 * repeat field switches the finish button on and off. A click on the button checks the two new
 * entries locally, hashes both passwords and posts them. The screen closes on success, when the
 * background is tapped, or through the standard back path.
 */
package com.beldador.nothing.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.EditPasswordRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.Md5Util;
import com.beldador.nothing.util.ServerConfig;
import com.taltato.common.util.ToastUtils;

public class EditPasswordActivity extends BaseActivity implements View.OnClickListener{

    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText repeatPasswordEdit;
    ImageView oldEyeIcon;
    ImageView newEyeIcon;
    ImageView repeatEyeIcon;
    TextView finishButton;
    View backgroundView;


    /**
     * All three are re-read from their fields on every finish click, so the empty starting values
     * never reach the request.
     */
    String oldPassword = "";
    String newPassword = "";
    String repeatPassword = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_password);
        oldPasswordEdit = (EditText) findViewById(R.id.activity_edit_password_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.activity_edit_password_new_password);
        repeatPasswordEdit = (EditText) findViewById(R.id.activity_edit_password_new_password_repeat);

        oldEyeIcon = (ImageView) findViewById(R.id.activity_edit_password_old_password_image);
        newEyeIcon = (ImageView) findViewById(R.id.activity_edit_password_new_password_image);
        repeatEyeIcon = (ImageView) findViewById(R.id.activity_edit_password_new_password_repeat_image);
        finishButton = (TextView) findViewById(R.id.activity_edit_password_finish);
        backgroundView = findViewById(R.id.activity_edit_view);

        //设置监听
        oldEyeIcon.setOnClickListener(this);
        newEyeIcon.setOnClickListener(this);
        repeatEyeIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The finish button follows only the repeat field. As soon as that field holds any text,
        // the button is clickable, enabled and drawn in C8. Clearing it disables the button and
        // greys it to C4. The old and new fields do not affect the button.
        repeatPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    finishButton.setClickable(true);
                    finishButton.setEnabled(true);
                    finishButton.setTextColor(getResources().getColor(R.color.C8));
                }else{
                    finishButton.setClickable(false);
                    finishButton.setEnabled(false);
                    finishButton.setTextColor(getResources().getColor(R.color.C4));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //确定按钮监听
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPassword = oldPasswordEdit.getText().toString();
                newPassword = newPasswordEdit.getText().toString();
                repeatPassword = repeatPasswordEdit.getText().toString();
                // The checks run in order: first the match, then the length. Example: new and
                // repeat both "abc12" pass the match but fail the length test because 5 < 6. A
                // six-character password is accepted. The old password is not checked locally at
                // all.
                if(!newPassword.equals(repeatPassword)){
                    ToastUtils.showDefaultMessage("新密码和确认密码不一致，请重新输入");
                }else if(newPassword.length() < 6){
                    ToastUtils.showDefaultMessage("密码必须大于6位");
                }else {
                    EditPasswordRequestDTO dto = new EditPasswordRequestDTO();
                    // Both passwords are sent as the uppercase hex MD5 digest, never as plain
                    // text. isEncrypt marks the request as carrying hashed values.
                    dto.setPassword(Md5Util.md5Hex(newPassword).toUpperCase());
                    dto.setOldPassword(Md5Util.md5Hex(oldPassword).toUpperCase());
                    dto.setIsEncrypt(true);
                    HttpUtils.postJsonEntity(activity, ServerConfig.updatePasswordUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                        @Override
                        public void onSuccess(String code, String message, String result) {
                            // Only the code "1" counts as success and closes the screen. Any other
                            // code shows the server's message and keeps the form open, so the user
                            // can try again.
                            if(code.equals("1")){
                                ToastUtils.showDefaultMessage("修改成功");
                                finish();
                            }else{
                                ToastUtils.showDefaultMessage(message);
                            }
                        }
                    });
                }

            }
        });

        //点击背景退出
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background closes the screen and discards everything typed.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each eye icon toggles only its own field, so the three passwords are shown or hidden
        // independently.
        switch (v.getId()){
            case R.id.activity_edit_password_new_password_image:
                togglePasswordVisibility(newEyeIcon,newPasswordEdit);
                break;
            case R.id.activity_edit_password_old_password_image:
                togglePasswordVisibility(oldEyeIcon,oldPasswordEdit);
                break;
            case R.id.activity_edit_password_new_password_repeat_image:
                togglePasswordVisibility(repeatEyeIcon,repeatPasswordEdit);
                break;
        }
    }

    private void togglePasswordVisibility(ImageView imageView,EditText editText){
        // The method compares the field's current transformation with the shared
        // PasswordTransformationMethod instance. If the field is masked, it switches to
        // HideReturnsTransformationMethod, which displays the characters, and shows the open-eye
        // icon. Otherwise it masks the field again and shows the closed eye.
        if(editText.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(R.drawable.eye_open);
        }else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(R.drawable.eye_close);
        }
    }

    /**
     * Launcher that takes only a context. It passes no extras, so the screen needs no input from
     * the caller.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context,EditPasswordActivity.class);
        context.startActivity(intent);
    }
}
