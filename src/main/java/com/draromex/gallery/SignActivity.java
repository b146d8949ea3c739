/*
 * Collects a handwritten signature and submits it to the server in two chained requests. initView
 * reads the "id" extra and binds the views, and initData wires the buttons. Pressing OK draws the
 * TrackView into a bitmap, rotates it, writes it to a file and posts it through uploadImageFile.
 * Only when that upload answers errcode "200" does saveSign send the returned src, with the same
 * id, to a second endpoint. Only that call's code "200" sets result 107 and closes the screen;
 * every other outcome shows a toast and leaves the screen open for another try.
 */
package com.draromex.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draromex.gallery.base.BaseActivity;
import com.draromex.gallery.bean.UploadBean;
import com.draromex.gallery.config.MyUrl;
import com.draromex.gallery.util.FileUtils;
import com.draromex.gallery.view.TrackView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class SignActivity extends BaseActivity {
    Button btnReSign, btnOK;
    TrackView mTrackView;
    private CommonTitleBar titlebar;
    /**
     * Record id taken from the launching intent's "id" extra; it is sent as the "id" parameter of
     * both requests and is null if the extra was not supplied.
     */
    String id;

    @Override
    public int initLayout() {
        return R.layout.activity_sign;
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        titlebar = findViewById(R.id.banquan_titlebar);
        mTrackView = findViewById(R.id.mTrackView);
        btnReSign = findViewById(R.id.btnReSign);
        btnOK = findViewById(R.id.btnOK);
    }

    @Override
    public void initData() {
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = convertViewToBitmap(mTrackView);//截图

                // The captured bitmap is replaced by the result of FileUtils.adjustPhotoRotation
                // with 270, so the rotated image, not the on-screen one, is what gets written and
                // uploaded.
                bitmap = FileUtils.adjustPhotoRotation(bitmap, 270);

                File file = FileUtils.bitmapConversionFile(bitmap);
                uploadImageFile(file);

            }
        });
        // Any title bar action finishes the activity without setting a result, since the action
        // argument is not checked.
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
        // Re-sign only clears the drawing through TrackView.reset and sends no request.
        btnReSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTrackView.reset();
            }
        });
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size; a view not yet laid out
     * has zero width or height, which makes Bitmap.createBitmap throw.
     */
    private Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * First stage: posts the image as "file" with the record id and fixed form fields. A response
     * whose errcode equals "200" passes its src to saveSign; any other errcode shows errmsg, and a
     * network error or unparseable response shows a failure toast.
     */
    private void uploadImageFile(File file) {
        OkHttpUtils.post()
                .url(MyUrl.uploadSignFile)
                .addParams("id", id)
                .addFile("file", "signImage.jpg", file)
                .addParams("mod", "new")
                .addParams("a", "upload")
                .addParams("c", "upfile")
                .addParams("h", "200")
                .addParams("w", "300")
                .addParams("dir", "banquan")
                .build()
                .execute(new StringCallback() {
                    // Inside these callbacks the int parameter id shadows the activity's id field,
                    // so id in the log lines is the request id from the callback.
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("uploadImageFile.onErrorerr:" + e.toString() + " id=" + id);
                        Toast.makeText(SignActivity.this, "签名上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("uploadImageFile.onResponse" + response + " id=" + id);
                        try {
                            UploadBean uploadBean = JSON.parseObject(response, UploadBean.class);
                            String errmsg = uploadBean.getErrmsg();
                            if ("200".equals(uploadBean.getErrcode())) {
                                String src = uploadBean.getSrc();
                                saveSign(src);
                            } else {
                                Toast.makeText(SignActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SignActivity.this, "签名上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Second stage: posts the uploaded image's src as "img" with the record id. Code "200" in the
     * JSON reply shows a success toast, returns result code 107 to the caller and finishes; any
     * other code or a parse failure shows the raw response text instead.
     */
    private void saveSign(String imgUrl) {
        if (BuildConfig.DEBUG)
            System.out.println("SignActivity.saveSign imgUrl=" + imgUrl);
        OkHttpUtils.post()
                .url(MyUrl.saveSign)
                .addParams("id", id)
                .addParams("img", imgUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("uploadImageFile.onErrorerr:" + e.toString() + " id=" + id);
                        Toast.makeText(SignActivity.this, "签名保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("uploadImageFile.onResponse=" + response + " id=" + id);
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                Toast.makeText(SignActivity.this, "签名成功", Toast.LENGTH_SHORT).show();
                                setResult(107);
                                finish();
                            } else {//不成功
                                Toast.makeText(SignActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SignActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
