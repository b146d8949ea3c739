/*
 * A splash screen that gates entry on a stored agreement flag. If the "isAgreeAgreement"
 * preference is already true, it waits 3000 ms, initializes crash reporting, passes
 * MainGalleryActivity to setIntentClass and finishes. Otherwise it shows an agreement dialog
 * instead. Accepting the dialog writes the flag, so later launches take the timed path. Refusing
 * just finishes without writing the flag. The Timer is the only state shared between initData and
 * onDestroy.
 */
package com.draromex.gallery;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.draromex.gallery.base.BaseActivity;
import com.draromex.gallery.util.AppSharePreferenceMgr;
import com.draromex.gallery.view.SegmentTextView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Timer;
import java.util.TimerTask;

public class FlushActivity extends BaseActivity {
    /**
     * Created only on the agreed path, so it stays null whenever the dialog is shown instead.
     */
    private Timer timer;

    @Override
    public int initLayout() {
        return R.layout.activity_flush;
    }

    @Override
    public void initView() {
        ImageView im=findViewById(R.id.im);
        // The Runnable is posted so it runs after the view has been laid out; read straight away,
        // getMeasuredWidth and getMeasuredHeight would still be 0. The result is only logged.
        im.post(new Runnable() {
            @Override
            public void run() {
                int width=im.getMeasuredWidth();
                int height=im.getMeasuredHeight();
                Log.e("获取空间的宽高","width ="+width+"height = "+height);
            }
        });
    }

    @Override
    public void initData() {
        // The default of false covers the first launch, when the key has never been written, so
        // that launch falls through to the dialog.
        Boolean isAgreeAgreement = (Boolean) AppSharePreferenceMgr.get(this, "isAgreeAgreement", false);
        if (isAgreeAgreement) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // 参数：1、上下文，2、Bugly 上注册应用获取的 appId，3、是否开启调试模式
                    CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
                    setIntentClass(MainGalleryActivity.class);
                    finish();
                }
            };
            // This is a one-shot task with a 3000 ms delay; the same Timer schedules nothing else.
            timer.schedule(task, 3000);
        }else{
            agreementDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because no Timer exists when the dialog path was taken.
        // Cancelling drops a task that is still pending, so finishing the activity within the 3
        // seconds stops the delayed hand-off.
        if (timer != null) {
            timer.cancel();
        }
    }

    protected void agreementDialog() {
        NiceDialog.init()
                //布局ID
                .setLayoutId(R.layout.pupop_agreement)
                //设置dialog的布局,各种条件
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        final SegmentTextView tvContent = holder.getView(R.id.tvContent);
                        // Each StringEditBean marks one substring of the agreement text with the
                        // accent color and a click handler. The two handlers differ only in the
                        // "type" extra (0 or 1) they send to WebInstructionsActivity.
                        tvContent.setTextOnTextView(getString(R.string.text_agreement), new SegmentTextView.StringEditBean("《用户协议》", ContextCompat.getColor(FlushActivity.this, R.color.colorAccent), new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                Intent intent = new Intent(FlushActivity.this, WebInstructionsActivity.class);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                            }
                        }), new SegmentTextView.StringEditBean("《隐私政策》", ContextCompat.getColor(FlushActivity.this, R.color.colorAccent), new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                Intent intent = new Intent(FlushActivity.this, WebInstructionsActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        }));
                        holder.setOnClickListener(R.id.tvAgree, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Persisting true here is what makes the next initData take the
                                // timer path instead of showing this dialog again.
                                AppSharePreferenceMgr.put(FlushActivity.this,"isAgreeAgreement",true);
                                setIntentClass(MainGalleryActivity.class);
                                finish();
                            }
                        });
                        holder.setOnClickListener(R.id.rvRefuse, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The flag is left unwritten, so the next launch shows the dialog
                                // again.
                                finish();
                            }
                        });
                    }
                })
                .setMargin(getResources().getDimensionPixelSize(R.dimen.dp_10))
                .show(getSupportFragmentManager());
    }
}
