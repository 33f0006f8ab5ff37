/*
 * Shows a dialog for naming and saving a tag for a page or element event, with a chart of recent
 * data for it. newInstance packs the event fields, a bitmap and a Screenshot into the arguments.
 * onCreateView reads them and looks up mTag in TagStore, and onActivityCreated then uses mTag to
 * start RealtimeDataTask, whose result goes to showChart. Save copies the edited fields into mTag
 * and attaches two base64 JPEG data URIs. SaveEventTask sends it through TagAPI.save, and
 * saveComplete handles the status code. Both tasks do the network call in the background and
 * update views on the UI thread.
 */
package io.growing.android.sdk.circle;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import io.growing.android.sdk.R;
import io.growing.android.sdk.charting.charts.LineChart;
import io.growing.android.sdk.charting.data.Entry;
import io.growing.android.sdk.charting.data.LineData;
import io.growing.android.sdk.charting.data.LineDataSet;
import io.growing.android.sdk.java_websocket.util.Base64;
import io.growing.android.sdk.utils.LogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailDialog extends DialogFragment {

    private static final String TAG = "Growing.EventDetailDialog";

    private Spinner mSpPageMode;

    private LineChart mChart;

    private EditText mEtName;

    private ImageView mImage;

    private EditText mEtContent;

    private EditText mEtComment;

    private Button mBtnSave;

    private Tag mTag;

    /**
     * Formats each x timestamp as day/month labels, for example 5 March becomes "05/03".
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM");

    private ProgressBar mPbLoading;

    private Bitmap mBitmap;

    private RealtimeDataTask mRealtimeDataTask;

    TagStore getTagStore() {
        return TagStore.getInstance();
    }

    public EventDetailDialog() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public static EventDetailDialog newInstance(
            String eventType,
            String path,
            String XPath,
            String content,
            Bitmap bitmap,
            Screenshot screenshot) {

        Bundle args = new Bundle();
        args.putString("event_type", eventType);
        args.putString("path", path);
        args.putString("xpath", XPath);
        args.putString("content", content);
        args.putParcelable("bitmap", bitmap);
        args.putParcelable("screenshot", screenshot);

        EventDetailDialog frag = new EventDetailDialog();
        // A retained fragment keeps this instance and its fields across activity recreation
        // instead of being rebuilt from the arguments.
        frag.setRetainInstance(true);
        frag.setArguments(args);
        return frag;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().setTitle("编辑标签");

        final View rootView = inflater.inflate(
                R.layout.growing_dialog_event_detail, container, false);

        initUIComponent(rootView);

        return rootView;
    }

    private void initUIComponent(View rootView) {
        Bundle arg = getArguments();

        String eventType = arg.getString("event_type");
        String path = arg.getString("path");
        String xpath = arg.getString("xpath");
        String content = arg.getString("content");

        mImage = (ImageView) rootView.findViewById(R.id.screenshot);
        final Bitmap bitmap = getArguments().getParcelable("bitmap");
        mImage.setImageBitmap(bitmap);

        mChart = (LineChart) rootView.findViewById(R.id.line_chart);
        mPbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);

        mEtName = (EditText) rootView.findViewById(R.id.et_name);

        mSpPageMode = (Spinner) rootView.findViewById(R.id.sp_page_mode);
        List<String> spList = Arrays.asList("当前页面", "所有页面");

        mEtContent = (EditText) rootView.findViewById(R.id.et_content);
        mEtComment = (EditText) rootView.findViewById(R.id.et_comment);

        // Page events have no element content, so only other event types show the content field.
        if (eventType.equals("page")) {
            mEtContent.setVisibility(View.GONE);
        } else {
            mEtContent.setVisibility(View.VISIBLE);
        }
        mTag = getTagStore().getTagWithoutScreenshot(eventType, path, xpath, 0, content, "");
        mEtName.setText(mTag.name);
        mEtContent.setText(content);

        mBtnSave = (Button) rootView.findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveEvent();
            }
        });
    }

    /**
     * The button is disabled so a second tap cannot send a duplicate save; only a 422 reply
     * enables it again. Content is copied into the tag only for "elem" events.
     */
    void onSaveEvent() {
        mTag.setName(mEtName.getText().toString());
        mBtnSave.setText("保存中");
        mBtnSave.setEnabled(false);

        if (mTag.eventType.equals("elem")) {
            mTag.setContent(mEtContent.getText().toString());
        }
        try {
            Screenshot screenshot = getArguments().getParcelable("screenshot");
            mBitmap = getArguments().getParcelable("bitmap");
            // The target image is the argument bitmap, compressed to the screenshot's width and
            // height, which are stored as strings and parsed here.
            byte[] targetImg = ScreenshotHelper.compress(mBitmap, Integer.parseInt(screenshot.w), Integer.parseInt(screenshot.h));
            screenshot.target = "data:image/jpeg;base64," + Base64.encodeBytes(targetImg, Base64.NO_OPTIONS);

            // The viewport image is a fresh capture of the current activity at save time, not the
            // argument bitmap.
            byte[] viewportImg = ScreenshotHelper.captureActivity(getActivity());
            screenshot.viewport = "data:image/jpeg;base64," + Base64.encodeBytes(viewportImg, Base64.NO_OPTIONS);

            mTag.setScreenshot(screenshot);
            (new SaveEventTask()).execute(mTag);
        } catch (IOException e) {
            LogUtil.d(TAG, "save event error: ", e);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRealtimeDataTask = new RealtimeDataTask();

        showChartLoading();
        // The realtime query is built from the tag found in onCreateView, so mTag must already be
        // set; onCreateView runs before this callback.
        mRealtimeDataTask.execute(getTagStore().getTagWithoutScreenshot(mTag.eventType,
                mTag.attrs.path,
                mTag.attrs.xpath,
                0,
                mTag.attrs.content,
                ""));
    }

    /**
     * Sets the line style and also the chart's no-data text. The color is a server string passed
     * to Color.parseColor, which throws on a format it does not know.
     */
    private LineDataSet styleSeries(LineDataSet lineDataSet, String color) {
        lineDataSet.setLineWidth(2);

        mChart.setDescription("");
        mChart.setNoDataText("暂无数据");
        mChart.setDrawBorders(false);

        lineDataSet.setCubicIntensity(0.2f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setLineWidth(2);
        lineDataSet.setCircleSize(5);
        lineDataSet.setColor(Color.parseColor(color));
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        return lineDataSet;
    }

    /**
     * Expects an array of lines shaped like {label, color, data: [{x: millis, y: number}]}. A null
     * result is drawn as an empty chart. A JSONException stops parsing: lines already built are
     * still drawn, and the line being read is dropped.
     */
    private void showChart(JSONArray chartData) {
        hideChartLoading();

        if (chartData == null) {
            chartData = new JSONArray();
        }

        ArrayList<String> xVals = new ArrayList<String>();
        List<LineDataSet> dataSetList = new ArrayList<LineDataSet>();

        // x labels are taken from the first line only
        boolean needXvals = true;
        try {
            for (int i = 0; i < chartData.length(); i++) {
                JSONObject lineData = chartData.getJSONObject(i);
                JSONArray data = lineData.getJSONArray("data");

                List<Entry> ser = new ArrayList<Entry>();
                String label = lineData.getString("label");
                String color = lineData.getString("color");
                for (int j = 0; j < data.length(); j++) {
                    JSONObject jsObj = data.getJSONObject(j);
                    if (needXvals) {
                        String formatDate = mDateFormat.format(new Date(jsObj.getLong("x")));
                        xVals.add(formatDate);
                    }
                    // Each point's x is its index j, not its timestamp, and getInt truncates y, so
                    // 3.7 is plotted as 3.
                    Entry e = new Entry(jsObj.getInt("y"), j);
                    ser.add(e);
                }

                LineDataSet lineDataSet = styleSeries(new LineDataSet(ser, label), color);
                dataSetList.add(lineDataSet);
                // Later lines add no labels, so they are assumed to share the first line's x
                // points by index.
                needXvals = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LineData lineData = new LineData(xVals, dataSetList);
        lineData.setValueTextSize(12f);
        lineData.setDrawValues(true);

        mChart.getAxisRight().setEnabled(false);

        mChart.setDescription("");
        mChart.setBackgroundColor(Color.parseColor("#FFFFFF"));

        mChart.setData(lineData);
        mChart.invalidate();
    }

    private void showChartLoading() {
        mPbLoading.setVisibility(View.VISIBLE);
        mChart.setVisibility(View.INVISIBLE);
    }

    private void hideChartLoading() {
        mPbLoading.setVisibility(View.INVISIBLE);
        mChart.setVisibility(View.VISIBLE);
    }

    /**
     * Status 200 parses the body as the saved tag and adds it to the store, leaving the button
     * disabled. Status 422 shows the body's "error" text on the name field and enables the button
     * for a retry. Status 500 shows a toast if still attached, recycles the bitmap loaded in
     * onSaveEvent and closes the dialog.
     */
    private void saveComplete(Pair<Integer, byte[]> ret) {

        if (ret.first == 200) {
            try {
                mBtnSave.setText("保存成功");
                Tag tag = new Tag(new JSONObject(new String(ret.second)));
                getTagStore().addTag(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (ret.first == 422) {
            try {
                JSONObject errorJson = new JSONObject(new String(ret.second));
                String errorMsg = errorJson.getString("error");
                mEtName.setError(errorMsg);
                mBtnSave.setText("保存");
                mBtnSave.setEnabled(true);
            } catch (JSONException e) {
                LogUtil.d(TAG, "get error msg error", e);
            }
        }

        if (ret.first == 500) {
            Activity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, "Opps 服务器发生了点错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            mBitmap.recycle();
            dismiss();
        }
    }

    class SaveEventTask extends AsyncTask<Tag, Void, Pair<Integer, byte[]>> {

        protected Pair<Integer, byte[]> doInBackground(Tag... params) {
            Tag tag = params[0];
            final TagAPI tagAPI = new TagAPI();
            return tagAPI.save(tag);
        }

        protected void onPostExecute(Pair<Integer, byte[]> ret) {
            super.onPostExecute(ret);

            // A cancelled task skips the UI update, so a cancelled save has no effect on the
            // views.
            if (!isCancelled()) {
                saveComplete(ret);
            }
        }
    }

    class RealtimeDataTask extends AsyncTask<Tag, Void, JSONArray> {
        protected JSONArray doInBackground(Tag... params) {
            Tag tag = params[0];
            TagAPI tagAPI = new TagAPI();
            return tagAPI.realtime(tag);
        }

        protected void onPostExecute(JSONArray chartData) {
            super.onPostExecute(chartData);

            // The chart is drawn only if the task was not cancelled; showChart also hides the
            // loading spinner.
            if (!isCancelled()) {
                showChart(chartData);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
