/*
 * Collects a free-text reason for a report and posts it together with the id passed in the
 * "reportId" extra. The title bar's right text submits and its left text cancels; both hide the
 * soft keyboard before closing. A status of "1" shows a success toast and closes the page, while
 * any other status shows the server message and keeps the typed text for another attempt.
 */
package com.beldador.nothing.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.ReportRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.ToastUtils;

/**
 * 填写举报信息页面
 */

public class ReportActivity extends BaseActivity {
    TitleBar titleBar;
    EditText reportEdit;
    /**
     * Overwritten by readReportId, which yields null if the extra is absent.
     */
    String reportId = "";

    @Override
    protected void initView() {
        this.setContentView(R.layout.activity_report);
        titleBar = new TitleBar(activity, R.id.activity_report_action_bar);
        titleBar.getTitleTextView().setText("填写举报原因");
        // The back arrow is hidden because the left text serves as the cancel action.
        titleBar.getBackView().setVisibility(View.GONE);
        titleBar.getLeftTextView().setText("取消");
        titleBar.getRightTextView().setText("提交");
        reportEdit = (EditText) findViewById(R.id.activity_report_edittext);
        readReportId();
    }

    private void readReportId()
    {
        Intent intent = getIntent();
        reportId = intent.getStringExtra("reportId");
    }

    @Override
    protected void initData() {
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed; an empty reason is not rejected here.
                String reportContent = reportEdit.getText().toString();
                ReportRequestDTO dto = new ReportRequestDTO();
                dto.setId(reportId);
                dto.setReportAdd(reportContent);
                HttpUtils.postEntitySimple(activity, ServerConfig.reportUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String status, String message, String description) {
                        // Status "1" counts as success; any other value leaves the page open with
                        // the server's message.
                        if (status.equals("1")) {
                            ToastUtils.showDefaultMessage("举报成功");
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden before finishing so it does not stay on
                            // screen over the previous page.
                            imm.hideSoftInputFromWindow(reportEdit.getWindowToken(), 0);
                            ReportActivity.this.finish();
                        }
                        else
                        {
                            ToastUtils.showDefaultMessage(message);
                        }
                    }
                });
            }
        });

        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the keyboard the same way and closes without sending anything.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(reportEdit.getWindowToken(), 0);
                ReportActivity.this.finish();
            }
        });
    }
}
