/*
 * Drives the signing flow end to end against local HTTP servers. SignServer handles the real
 * upload and save, and per-test fixed servers give one set answer to force a failure. Before each
 * test MyUrl's two endpoints point at SignServer; a test that needs a failure overwrites one with
 * a fixed server's URL, and both servers stop after each test. sign() builds SignActivity, draws a
 * stroke, presses OK and polls until a toast appears, which is how every outcome is reported. The
 * last test checks the pad and its controls without any network.
 */
package com.draromex.gallery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowPath.Point.Type.LINE_TO;
import static org.robolectric.shadows.ShadowPath.Point.Type.MOVE_TO;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.draromex.gallery.config.MyUrl;
import com.draromex.gallery.ui.HeadFragment;
import com.draromex.gallery.view.TrackView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath.Point;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import server.SignServer;

@RunWith(RobolectricTestRunner.class)
public class SignTest {
    private SignServer server;
    private HttpServer fixed;

    @Before
    public void pointMyUrlAtTheServer() throws Exception {
        server = new SignServer();
        // The MyUrl fields are static and assignable, so they must be set before the activity
        // sends anything.
        MyUrl.uploadSignFile = server.url + "/new.php";
        MyUrl.saveSign = server.url + "/ajax/saveapptwgsign.html";
    }

    @After
    public void stopServers() {
        server.stop();
        // fixed stays null in tests that don't call answering.
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /** The url of a server on 127.0.0.1 that answers every request with json. */
    private String answering(String json) throws Exception {
        // Port 0 lets the system pick a free port, read back for the URL; only the last server
        // made by answering is kept and stopped.
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            // Length 0 means a chunked body of any size, so an empty json gives an empty 200
            // answer, the case that anEmptyUploadAnswerShowsAFailure needs.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(json.getBytes("UTF-8"));
            exchange.close();
        });
        fixed.start();
        return "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
    }

    /** Draws a stroke on the pad, presses btnOK and waits for the answer. */
    private static SignActivity sign(Intent intent) throws InterruptedException {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        draw(sign.findViewById(R.id.mTrackView));
        sign.findViewById(R.id.btnOK).performClick();
        // Polls up to 200 times 25 ms, about 5 s, idling the main looper each time so that a
        // result posted back to it can show its toast. If no toast appears, the loop just ends and
        // the caller's assertions fail.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        return sign;
    }

    private static void draw(TrackView pad) {
        // A down at (10,10) and a move to (50,60) give the pad one moveTo and one lineTo, as the
        // last test checks.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 60, 0));
    }

    private static List<Point> drawnPoints(TrackView pad) {
        Canvas canvas = new Canvas();
        pad.draw(canvas);
        // Draws the pad on a bare Canvas and reads the first drawn path's points from the legacy
        // path shadow, which requires Robolectric's legacy graphics mode.
        return ((ShadowLegacyPath) Shadow.extract(shadowOf(canvas).getDrawnPath(0))).getPoints();
    }

    @Test
    public void thePageOpensTheSignatureWhichIsUploadedSavedAndReloadsThePage() throws Exception {
        MainGalleryActivity gallery = LaunchTest.openGallery();
        WebView webView = (WebView) gallery.getSupportFragmentManager().findFragmentById(R.id.flContent).getView();
        ((HeadFragment) shadowOf(webView).getJavascriptInterface("android")).sign("42");
        // sign posts to the WebView, so the looper must idle before the start request is recorded.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(gallery).getNextStartedActivityForResult().intent;
        SignActivity sign = sign(intent);
        assertEquals("签名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(107, shadowOf(sign).getResultCode());
        assertTrue(sign.isFinishing());
        // SignServer records the saved image path for each id; the file its last segment names
        // must be in the server's folder, start with the id and not be empty.
        String img = server.signs.get("42");
        File stored = new File(server.dir, img.substring(img.lastIndexOf('/') + 1));
        assertTrue(stored.getName().startsWith("42-") && stored.length() > 0);
        // Robolectric doesn't return a finished activity's result to its caller, so the result is
        // handed back by hand.
        shadowOf(gallery).receiveResult(intent, 107, null);
        shadowOf(getMainLooper()).idle();
        // The 107 result must reload the page exactly once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void aFailedUploadShowsItsMessageAndSavesNothing() throws Exception {
        // Only the upload fails. Its errmsg must be shown as it stands, and nothing reaches
        // SignServer's save.
        MyUrl.uploadSignFile = answering("{\"errcode\":\"500\",\"errmsg\":\"上传失败\"}");
        // Not finishing keeps the user on the pad to try again.
        assertFalse(sign(new Intent().putExtra("id", "42")).isFinishing());
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertTrue(server.signs.isEmpty());
    }

    @Test
    public void anEmptyUploadAnswerShowsAFailure() throws Exception {
        // An empty body, with no JSON at all, must give the generic failure toast.
        MyUrl.uploadSignFile = answering("");
        assertFalse(sign(new Intent().putExtra("id", "42")).isFinishing());
        assertEquals("签名上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedSaveShowsTheAnswer() throws Exception {
        // The upload succeeds on SignServer, and a save answer with code 500 is shown word for
        // word as the toast.
        MyUrl.saveSign = answering("{\"code\":\"500\"}");
        assertFalse(sign(new Intent().putExtra("id", "42")).isFinishing());
        assertEquals("{\"code\":\"500\"}", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePadDrawsTheTouchedPathReSignClearsItAndBackCloses() {
        // No extras are needed, since nothing is submitted.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        TrackView pad = sign.findViewById(R.id.mTrackView);
        draw(pad);
        assertEquals(Arrays.asList(new Point(10, 10, MOVE_TO), new Point(50, 60, LINE_TO)), drawnPoints(pad));
        // btnReSign must empty the pad's path.
        sign.findViewById(R.id.btnReSign).performClick();
        assertTrue(drawnPoints(pad).isEmpty());
        ((ViewGroup) sign.findViewById(R.id.banquan_titlebar)).getChildAt(0).performClick();
        assertTrue(sign.isFinishing());
    }
}
