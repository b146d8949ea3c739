/*
 * Checks the splash screen's first-run agreement dialog and the later direct start, driving
 * FlushActivity under Robolectric. launch builds the launcher activity from the manifest's intent
 * and idles the looper so the dialog is up. openGallery goes one step further, and other test
 * classes reuse it to reach MainGalleryActivity. The tests read the dialog through ShadowDialog,
 * click its views, and inspect started intents and stored preferences. Robolectric gives each test
 * a fresh application, so each starts as a first launch unless it stores the flag itself.
 */
package com.draromex.gallery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.draromex.gallery.config.MyUrl;
import com.draromex.gallery.util.AppSharePreferenceMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /** Starts the manifest's launcher activity, as a phone's launcher does. */
    static FlushActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher is no longer FlushActivity, since every test here
        // assumes it.
        assertEquals(FlushActivity.class.getName(), intent.getComponent().getClassName());
        FlushActivity activity = Robolectric.buildActivity(FlushActivity.class, intent).setup().get();
        // Idling runs what set-up posted, so the agreement dialog, when due, is showing when
        // launch returns.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** A first launch, agreed: the portal screen that the splash opens. */
    static MainGalleryActivity openGallery() {
        FlushActivity flush = launch();
        // Agreeing makes the splash start the gallery. Robolectric records started activities but
        // doesn't create them, so the recorded intent is built by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        return Robolectric.buildActivity(MainGalleryActivity.class, shadowOf(flush).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theColouredLinksOpenTheAgreementAndPrivacyPages() {
        FlushActivity flush = launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        Spanned text = (Spanned) content.getText();
        String[] links = {"《用户协议》", "《隐私政策》"};
        String[] pages = {MyUrl.userAgreement, MyUrl.privacyPolicy};
        for (int type = 0; type < 2; type++) {
            // at is the link's first character; the span lookups over [at, at+1) find the spans
            // that cover it.
            int at = text.toString().indexOf(links[type]);
            assertEquals(flush.getColor(R.color.colorAccent), text.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor());
            // Clicking the span must start an intent whose type extra is 0 for the first link and
            // 1 for the second.
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
            Intent intent = shadowOf(flush).getNextStartedActivity();
            // The default -1 makes a missing extra fail instead of passing as 0.
            assertEquals(type, intent.getIntExtra("type", -1));
            WebInstructionsActivity page = Robolectric.buildActivity(WebInstructionsActivity.class, intent).setup().get();
            assertEquals(pages[type], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void agreeStoresTheFlagAndOpensTheGallery() {
        FlushActivity flush = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvAgree).performClick();
        // Idle so that a posted dismissal has happened before isShowing is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // With the default false, this passes only when true was really stored as a boolean.
        assertEquals(true, AppSharePreferenceMgr.get(flush, "isAgreeAgreement", false));
        assertEquals(MainGalleryActivity.class.getName(), shadowOf(flush).getNextStartedActivity().getComponent().getClassName());
        assertTrue(flush.isFinishing());
    }

    @Test
    public void refuseClosesAndStoresNothing() {
        FlushActivity flush = launch();
        // Refusing must finish the splash without starting any screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.rvRefuse).performClick();
        assertTrue(flush.isFinishing());
        assertNull(shadowOf(flush).getNextStartedActivity());
        // A second launch must show the dialog again, proving that refusal stored no agreement
        // flag.
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLaterLaunchOpensTheGalleryAfterThreeSeconds() throws InterruptedException {
        // Storing the flag first makes this a returning user's launch, so no dialog should appear.
        AppSharePreferenceMgr.put(RuntimeEnvironment.getApplication(), "isAgreeAgreement", true);
        FlushActivity flush = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // The checks bracket a three-second delay in real time: nothing has started at 2.5 s, and
        // the gallery has been started by 4 s.
        Thread.sleep(2500);
        assertNull(shadowOf(flush).getNextStartedActivity());
        Thread.sleep(1500);
        assertEquals(MainGalleryActivity.class.getName(), shadowOf(flush).getNextStartedActivity().getComponent().getClassName());
        assertTrue(flush.isFinishing());
    }
}
