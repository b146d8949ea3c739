/*
 * Checks the portal screen reached through LaunchTest.openGallery. It covers the page its
 * HeadFragment loads, the WebView settings, the top margin left for the status bar, the runtime
 * permission request and the two-step back key. page() finds the fragment in R.id.flContent, whose
 * view is the WebView itself.
 */
package com.draromex.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.draromex.gallery.config.Configure;
import com.draromex.gallery.ui.HeadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {
    /**
     * assertArrayEquals compares element by element, so the activity must request exactly these
     * six, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    private static HeadFragment page(MainGalleryActivity activity) {
        return (HeadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void showsThePortalBelowTheStatusBarAndAsksForPermissions() {
        MainGalleryActivity activity = LaunchTest.openGallery();
        WebView webView = (WebView) page(activity).getView();
        assertEquals("https://app.example/mobile", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Configure.USERAGENT, webView.getSettings().getUserAgentString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Robolectric's status bar is 24 px high.
        assertEquals(34, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.flContent).getLayoutParams()).topMargin);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void asksNoPermissionWhenAllAreGranted() {
        // With every permission granted up front, the gallery must not ask at all, so no request
        // is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        assertNull(shadowOf(LaunchTest.openGallery()).getLastRequestedPermission());
    }

    @Test
    public void backGoesBackInThePageThenNeedsASecondPress() {
        MainGalleryActivity activity = LaunchTest.openGallery();
        WebView webView = (WebView) page(activity).getView();
        // canGoBack is set on the shadow by hand, since no real navigation happens; the first
        // press must go back in the page instead of reaching the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        // With no page history, this press only shows the toast and keeps the activity.
        activity.onBackPressed();
        assertEquals("再点击一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press comes at once after the first, so it finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
