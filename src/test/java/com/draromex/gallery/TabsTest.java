/*
 * Checks MainActivity's tab host. Fragments are made the first time their tab is used, and
 * switching hides the others and updates each tab's icon and text colour. Returning to a tab that
 * already exists reloads it. Also covers the reload or jump driven by Configure.webFlag when the
 * screen is returned to, and handler message 1, which goes home and reloads every tab. web() reads
 * a tab's WebView from the activity's fragments array.
 */
package com.draromex.gallery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draromex.gallery.config.Configure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private static WebView web(MainActivity activity, int tab) {
        // Throws a NullPointerException for a tab whose fragment hasn't been made yet.
        return (WebView) activity.fragments[tab].getView();
    }

    private static void assertTab(MainActivity activity, int image, int text, int icon, int color) {
        // The icon is identified by the resource it was created from, read through the drawable's
        // shadow.
        assertEquals(icon, shadowOf(((ImageView) activity.findViewById(image)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getColor(color), ((TextView) activity.findViewById(text)).getCurrentTextColor());
    }

    @Test
    public void tabsAreMadeOnFirstUseReloadedOnReturnAndHideTheBarInTheMiddle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only that some permission request was made is checked.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("http://portal.example/?header=24", shadowOf(web(activity, 0)).getLastLoadedUrl());
        View bar = activity.findViewById(R.id.main_daohang);

        // Idle so the fragment transaction commits before the checks.
        activity.findViewById(R.id.li2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("http://portal.example/propagate.html", shadowOf(web(activity, 1)).getLastLoadedUrl());
        assertTrue(activity.fragments[0].isHidden());
        // The selected tab shows zixunlan in colour change; the others show their unselected icon
        // in colour unchange.
        assertTab(activity, R.id.im2, R.id.te2, R.mipmap.zixunlan, R.color.change);
        assertTab(activity, R.id.im1, R.id.te1, R.mipmap.shouyehui, R.color.unchange);
        // On tab 1 the bar is hidden and li1 is disabled; tab 4 shows and enables them again.
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(activity.findViewById(R.id.li1).isEnabled());

        activity.changeFrag(4);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(activity.findViewById(R.id.li1).isEnabled());

        activity.changeFrag(1);
        shadowOf(getMainLooper()).idle();
        // Going back to a tab that already exists reloads it once instead of making a new
        // fragment.
        assertEquals(1, shadowOf(web(activity, 1)).getReloadInvocations());
        assertFalse(activity.fragments[1].isHidden());
        assertTrue(activity.fragments[4].isHidden());
    }

    @Test
    public void returningReloadsOrOpensTheJumpUrl() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // webFlag is a static handoff: 1 asks tab 0 to reload on return and 2 asks it to load
        // JUMPURL, and either is reset to 0 after use.
        Configure.webFlag = 1;
        // Runs the lifecycle of leaving the screen and coming back.
        controller.pause().stop().restart().resume();
        assertEquals(1, shadowOf(web(controller.get(), 0)).getReloadInvocations());
        assertEquals(0, Configure.webFlag);
        Configure.webFlag = 2;
        controller.pause().stop().restart().resume();
        assertEquals(Configure.JUMPURL, shadowOf(web(controller.get(), 0)).getLastLoadedUrl());
        assertEquals(0, Configure.webFlag);
    }

    @Test
    public void messageOneGoesHomeAndReloadsEveryTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.changeFrag(2);
        shadowOf(getMainLooper()).idle();
        // The message goes through the main looper, so the idle below must run before the checks.
        activity.handler.sendEmptyMessage(1);
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.fragments[0].isHidden());
        // Tab 2, made above, is reloaded; tab 0 is shown again and the bar is visible.
        assertEquals(1, shadowOf(web(activity, 2)).getReloadInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_daohang).getVisibility());
    }
}
