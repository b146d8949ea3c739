/*
 * Hosts a single HeadFragment that loads one fixed URL in flContent, after requesting the same
 * permission set as the tabbed host and pushing the content below the status bar. Back presses go
 * first to the BackHandledFragment registered through setSelectedFragment. If it does not consume
 * the press, the fragment back stack is popped. With an empty stack, exiting takes two presses
 * within 2000 ms.
 */
package com.draromex.gallery;

import android.Manifest;
import android.content.res.Resources;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draromex.gallery.base.BackHandledFragment;
import com.draromex.gallery.base.BaseActivity;
import com.draromex.gallery.interfac.BackHandledInterface;
import com.draromex.gallery.ui.HeadFragment;
import com.tsy.sdk.social.PlatformConfig;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainGalleryActivity extends BaseActivity implements BackHandledInterface {
    private static final String TAG = "MainGalleryActivity";
    FrameLayout frameLayout;
    private String url = "https://app.example/mobile";
    /**
     * This starts at 0, so the first back press with an empty back stack always shows the toast
     * instead of exiting.
     */
    private long lastTime;//上一次点击back键时的时间
    private BackHandledFragment mBackHandledFragment;
    private static final int REQUEST_CODE_PERMISSION_CHOOSE_PHOTO = 1;

    @Override
    public int initLayout() {
        return R.layout.activity_main_gallery;
    }

    @Override
    public void initView() {
        choosePhoto();
        frameLayout = findViewById(R.id.flContent);
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.e("状态栏高度原始", height + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        // The cast requires flContent's parent to be a LinearLayout. The top margin is the
        // status-bar height plus 10 px.
        lp.setMargins(0, height + 10, 0, 0);//4个参数按顺序分别是左上右下
        frameLayout.setLayoutParams(lp);
        PlatformConfig.setWeixin("WEIXIN_APP_ID");

        initFragment();
    }

    @Override
    public void initData() {

    }

    private void initFragment() {
        HeadFragment headFragment = new HeadFragment(url, 0);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fm.beginTransaction();
        // replace removes any fragment already in flContent before adding this one.
        fragTransaction.replace(R.id.flContent, headFragment);
        fragTransaction.commit();
    }

    /**
     * 权限验证:读写
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_CHOOSE_PHOTO)
    public void choosePhoto() {

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

        if (EasyPermissions.hasPermissions(this, perms)) {
            Log.i(TAG, "choosePhoto　已经授权通过需要执行");
        } else {
            Log.i(TAG, "choosePhoto　请求权限");
            EasyPermissions.requestPermissions(this, "请开起存储空间权限，以正常使用上传图片功能！", REQUEST_CODE_PERMISSION_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onBackPressed() {
        // A registered fragment that returns true consumes the press and nothing else happens.
        // Without one, or when it returns false, the activity handles the press.
        if (mBackHandledFragment == null || !mBackHandledFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500
                // ms is 1500 apart, so the activity exits. A press at 13000 ms would be 3000 apart
                // and show the toast again.
                if (System.currentTimeMillis() - lastTime > 2000) {
                    lastTime = System.currentTimeMillis();
                    Toast.makeText(getApplicationContext(), "再点击一次退出程序", Toast.LENGTH_SHORT).show();
                } else {
                    super.onBackPressed();
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }

    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Only one fragment is tracked; each call replaces the previous one, and null turns
        // fragment handling off.
        this.mBackHandledFragment = selectedFragment;
    }


}
