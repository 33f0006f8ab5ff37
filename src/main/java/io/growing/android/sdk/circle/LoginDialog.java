/*
 * Dialog that collects an email and a password and sends them off the UI thread through
 * TagAPI.login. The button validates both fields, disables itself and starts a LoginTask, whose
 * result comes back to loginComplete on the UI thread. Status 200 shows a success tip and
 * dismisses the dialog after three seconds. Status 422 shows the response body as text, and any
 * other status shows a generic message; in both cases the button is re-enabled and the tip is
 * hidden after three seconds.
 */
package io.growing.android.sdk.circle;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.growing.android.sdk.R;

public class LoginDialog extends DialogFragment {

    private EditText mEtEmail;
    private EditText mEtPassword;
    private TextView mTvTip;
    private Button mBtnLogin;

    public static LoginDialog newInstance(){
        return new LoginDialog();
    }

    public LoginDialog(){
        // A retained fragment keeps this same object across configuration changes, so the inner
        // LoginTask still refers to it, and onCreateView rebinds the view fields.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle("登录到GrowingIO");
        View view = inflater.inflate(R.layout.growing_fragment_login_dialog, container, false);
        initUIComponent(view);
        return view;
    }

    private void initUIComponent(View view){
        mEtEmail = (EditText) view.findViewById(R.id.et_email);
        mEtPassword = (EditText) view.findViewById(R.id.et_password);
        mTvTip = (TextView) view.findViewById(R.id.tv_tip);
        mBtnLogin = (Button) view.findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validInput()) {
                    showLoading();
                    new LoginTask(mEtEmail.getText().toString(),
                            mEtPassword.getText().toString()).execute();
                }
            }
        });
    }

    /**
     * Only checks that each field is non-empty, email first, so when both are empty only the email
     * field shows an error.
     */
    private boolean validInput(){
        boolean isValid = false;
        if(TextUtils.isEmpty(mEtEmail.getText().toString())){
            mEtEmail.setError("邮箱不能为空");
        }else if(TextUtils.isEmpty(mEtPassword.getText().toString())){
            mEtPassword.setError("密码不能为空");
        }else {
            isValid = true;
        }
        return isValid;
    }

    private void showLoading(){
        // Disabling the button stops a second login from starting while one is in flight; it is
        // re-enabled only on failure.
        mBtnLogin.setEnabled(false);
    }


    private void loginComplete(Pair<Integer, byte[]> result) {
        mTvTip.setVisibility(View.VISIBLE);
        if(result.first == 200){
            mTvTip.setText("登录成功");
            mTvTip.setBackgroundResource(R.color.growing_green);
            mTvTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 3000);
        }else{
            if(result.first == 422){
                // The body bytes are decoded with the platform default charset.
                mTvTip.setText(new String(result.second));
            }else {
                mTvTip.setText("Opps 服务器发生错误了！");
            }
            mTvTip.setBackgroundResource(R.color.growing_red);
            mTvTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvTip.setVisibility(View.GONE);
                }
            }, 3000);
            mBtnLogin.setEnabled(true);
        }
    }

    /**
     * As an inner class it holds the dialog, and onPostExecute delivers the status and body pair
     * to loginComplete on the main thread.
     */
    class LoginTask extends AsyncTask<Void, Void, Pair<Integer, byte[]>> {

        private String mUserName;
        private String mPassword;

        LoginTask(String userName, String password){
            this.mUserName = userName;
            this.mPassword = password;
        }

        @Override
        protected Pair<Integer, byte[]> doInBackground(Void... voids) {
            TagAPI tagAPI = new TagAPI();
            return tagAPI.login(mUserName, mPassword);
        }

        @Override
        protected void onPostExecute(Pair<Integer, byte[]> result) {
            loginComplete(result);
        }
    }

}
