/*
 * Hosts five tabs on a bottom bar, each backed by a HeadFragment built from the matching entry of
 * urls. Fragments are created on first selection and then kept: a switch hides the current one and
 * either adds the new one or reloads and shows it. Tab icons swap between the change and unchange
 * arrays. Tabs 1 to 3 hide the bar and tabs 0 and 4 show it, through handler messages. onRestart
 * reads static Configure values to reload or redirect the visible fragment. Storage, camera,
 * phone-state and audio permissions are requested when the view is built.
 */
package com.draromex.gallery;

import android.Manifest;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draromex.gallery.base.BaseActivity;
import com.draromex.gallery.config.Configure;
import com.draromex.gallery.ui.HeadFragment;
import com.tsy.sdk.social.PlatformConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Five-tab host. Tab i shows a HeadFragment loading urls[i], created on first selection.
 * currentTab is the index of the visible tab.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_PERMISSION_CHOOSE_PHOTO = 1;
    FragmentManager fragmentManager;
    LinearLayout main_daohang;
    RelativeLayout li1, li2, li3, li4, li5;
    TextView te1, te2, te3, te4, te5;
    ImageView im1, im2, im3, im4, im5;
    FrameLayout fragfre;
    String[] urls;
    int currentTab = 0;
    FragmentTransaction transaction;
    private ImageView[] imageViews;
    private TextView[] textViews;
    /**
     * The arrays are indexed by tab. Index 2 holds the same drawable in both arrays, so the middle
     * tab's icon never changes on selection.
     */
    private final int[] change = {R.mipmap.shouyelan, R.mipmap.zixunlan, R.mipmap.banquan, R.mipmap.jiaoyilan, R.mipmap.wodelan};
    private final int[] unchange = {R.mipmap.shouyehui, R.mipmap.zixunhui, R.mipmap.banquan, R.mipmap.jiaoyihui, R.mipmap.wodehui};
    HeadFragment hf1, hf2, hf3, hf4, hf5;
    /**
     * The array is filled from hf1 to hf5 during field initialization, while all of them are still
     * null, so every slot starts empty. Later assignments go into the array only; the hf fields
     * themselves stay null.
     */
    HeadFragment[] fragments = {hf1, hf2, hf3, hf4, hf5};
    public ImageView getIm3() {
        return im3;
    }

    public void setIm3(ImageView im3) {
        this.im3 = im3;
    }

    public LinearLayout getMain_daohang() {
        return main_daohang;
    }

    public void setMain_daohang(LinearLayout main_daohang) {
        this.main_daohang = main_daohang;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        Resources resources =this.getResources();
        // This is the platform's own status-bar dimension. Its pixel height is used both for the
        // content margin and as the header query value of the first URL.
        int resourceId =resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.e("状态栏高度原始",height+"");
        PlatformConfig.setWeixin("WEIXIN_APP_ID");
        fragfre = findViewById(R.id.fragfre);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) fragfre.getLayoutParams();
        // The top margin is the status-bar height plus 10 px; for a 63 px bar the content starts
        // at 73 px.
        lp.setMargins(0,height+10,0, 0);//4个参数按顺序分别是左上右下
        fragfre.setLayoutParams(lp);
        // The order must match the tab indexes, since changeFrag uses urls[i]. The first entry
        // embeds the height, e.g. "...?header=63".
        urls = new String[]{"http://portal.example/?header=" + height,
                "http://portal.example/propagate.html",
                "http://portal.example/my/addapplycopy.html",
                "http://portal-b.example/",
                "http://portal.example/my/home.html"
        };
        //将下面的tab转化为数组
        im1 = findViewById(R.id.im1);
        te1 = findViewById(R.id.te1);
        li1 = findViewById(R.id.li1);

        im2 = findViewById(R.id.im2);
        te2 = findViewById(R.id.te2);
        li2 = findViewById(R.id.li2);

        im3 = findViewById(R.id.im3);
        te3 = findViewById(R.id.te3);
        li3 = findViewById(R.id.li3);

        im4 = findViewById(R.id.im4);
        te4 = findViewById(R.id.te4);
        li4 = findViewById(R.id.li4);

        im5 = findViewById(R.id.im5);
        te5 = findViewById(R.id.te5);
        li5 = findViewById(R.id.li5);

        main_daohang = findViewById(R.id.main_daohang);

        // These arrays are parallel to change, unchange and fragments, so one index selects a
        // tab's icon, label, drawables and fragment.
        imageViews = new ImageView[]{im1, im2, im3, im4, im5};
        textViews = new TextView[]{te1, te2, te3, te4, te5};

        //设置点击事件，监听器
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch maps each tab container's id to its tab index; ids from any other
                // view are ignored.
                switch (view.getId()) {
                    case R.id.li1:
                        changeFrag(0);
                        break;
                    case R.id.li2:
                        changeFrag(1);
                        break;
                    case R.id.li3:
                        changeFrag(2);
                        break;
                    case R.id.li4:
                        changeFrag(3);
                        break;
                    case R.id.li5:
                        changeFrag(4);
                        break;
                }
            }
        };

        li1.setOnClickListener(listener);
        li2.setOnClickListener(listener);
        li3.setOnClickListener(listener);
        li4.setOnClickListener(listener);
        li5.setOnClickListener(listener);

        choosePhoto();
    }

    /**
     * This undoes hide: the bar and the middle icon become visible and the tab containers accept
     * clicks again.
     */
    private void show() {
        main_daohang.setVisibility(View.VISIBLE);
        im3.setVisibility(View.VISIBLE);
        li1.setEnabled(true);
        li2.setEnabled(true);
        li3.setEnabled(true);
        li4.setEnabled(true);
        li5.setEnabled(true);
    }

    /**
     * Besides removing the bar from the layout, the containers are disabled so clicks are not
     * delivered.
     */
    private void hide() {
        main_daohang.setVisibility(View.GONE);
        im3.setVisibility(View.GONE);
        li1.setEnabled(false);
        li2.setEnabled(false);
        li3.setEnabled(false);
        li4.setEnabled(false);
        li5.setEnabled(false);
    }

    @Override
    public void initData() {
        // This needs urls, which initView builds, so initView must already have run. Tab 0 is
        // added directly instead of through changeFrag, because changeFrag does nothing when i
        // equals currentTab.
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        fragments[0] = new HeadFragment(urls[0], 0);
        transaction.add(R.id.fragfre, fragments[0]).commit();
        currentTab = 0;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("CHOUMEIMEI", "url" + Configure.JUMPURL + "hahaha" + Configure.webFlag);
        // A webFlag of 0 means there is nothing to do. 1 reloads the visible fragment, and any
        // other nonzero value navigates it to JUMPURL. The flag is reset first, so each request is
        // acted on once.
        if (Configure.webFlag != 0) {
            if (Configure.webFlag == 1) {
                Configure.webFlag = 0;
                fragments[currentTab].shuaXin();
            } else {
                Configure.webFlag = 0;
                fragments[currentTab].tiaoZhuan(Configure.JUMPURL);
            }
        }
    }

    /**
     * Handler messages: 1 switches to tab 0 and reloads every fragment created so far, 2 hides the
     * bar and 3 shows it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    changeFrag(0);
                    for (int i = 0; i < fragments.length; i++) {
                        if (fragments[i] != null) fragments[i].shuaXin();
                    }
                    break;
                case 2:
                    hide();
                    break;
                case 3:
                    show();
                    break;
            }
        }
    };

    //更换页面
    public void changeFrag(int i) {
        // The bar change is posted rather than applied directly, so it takes effect after
        // changeFrag returns. It is sent even when i is already the current tab.
        if (i == 1 || i == 2 || i == 3) {
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(3);
        }
        // Reselecting the current tab only affects bar visibility; no transaction runs and no
        // reload happens.
        if (i != currentTab) {
            Log.e("main.changeFrag", "zoule0000");
            // This covers a call that arrives before initData has assigned fragmentManager.
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            transaction = fragmentManager.beginTransaction();
            // Example: from tab 0, the first tap on tab 3 adds fragments[3] and hides
            // fragments[0]. A later tap on tab 3 reloads it and shows it instead of adding a
            // second copy.
            if (fragments[i] == null) {
                Log.e("main.changeFrag", "zoule1111");
                fragments[i] = new HeadFragment(urls[i], i);
                transaction.add(R.id.fragfre, fragments[i]).hide(fragments[currentTab]).commit();
            } else {
                Log.e("main.changeFrag", "zoule2222");
                fragments[i].shuaXin();
                transaction.show(fragments[i]).hide(fragments[currentTab]).commit();
            }
            // The new tab is highlighted and the old tab reset before currentTab is overwritten,
            // because the reset needs the old index.
            imageViews[i].setImageResource(change[i]);
            textViews[i].setTextColor(getResources().getColor(R.color.change));
            imageViews[currentTab].setImageResource(unchange[currentTab]);
            textViews[currentTab].setTextColor(getResources().getColor(R.color.unchange));
            currentTab = i;
        }
    }

    /**
     * 权限验证:读写
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_CHOOSE_PHOTO)
    public void choosePhoto() {

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,Manifest.permission.RECORD_AUDIO};

        // Nothing is requested when every permission is already held. Otherwise EasyPermissions
        // shows the rationale and requests the whole set.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "请开起存储空间权限，以正常使用上传图片功能！", REQUEST_CODE_PERMISSION_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so EasyPermissions can dispatch to the callbacks below and to the
        // annotated choosePhoto.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This is static, so the window is shared by every instance of this activity.
     */
    private static Boolean isExit = false;

    /**
     * 双击退出程序
     */
    private void exitBy2Click() {
        // The first call opens a 2000 ms window and shows a toast, and a Timer task closes the
        // window again. A second call within the window finishes the activity.
        if (!isExit) {
            isExit = true;
            Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }
}
