/*
 * Checks two helpers end to end: EncodingHandler's QR bitmap is decoded again with ZXing, and
 * DownLoadApp fetches a file from a local HTTP server while a progress dialog shows. NATIVE
 * graphics mode makes Robolectric draw real pixels, which the QR decode needs. The download()
 * helper runs one fetch and reports the last progress figure, or -1 when the task returns false.
 */
package com.mobile.myeye.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicHelpersTest {

    @Test
    public void qrCodeDecodesBackToItsText() throws Exception {
        // The requested size of 300 becomes both the width and the height.
        Bitmap qr = EncodingHandler.createQRCode("SN:1234567890abcdef", 300);
        assertEquals(300, qr.getWidth());
        assertEquals(300, qr.getHeight());
        // Shown on a white screen, as a scanner sees it.
        Bitmap shown = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qr, 0, 0, null);
        int[] pixels = new int[300 * 300];
        // Reads the pixels as ARGB ints with a stride of 300, one row per 300 values, for the
        // luminance source.
        shown.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals("SN:1234567890abcdef", new QRCodeReader().decode(binary).getText());
    }

    @Test(expected = IllegalArgumentException.class)
    public void qrCodeOfEmptyTextThrows() throws WriterException {
        // Empty text is expected to throw IllegalArgumentException rather than return a bitmap.
        EncodingHandler.createQRCode("", 100);
    }

    @Test
    public void downloadWritesFileShowsProgressAndStopsAtSignatureCheck() throws Exception {
        // A 4096-byte body must end at 100 percent and leave a file of exactly that size.
        assertEquals(100, download(new byte[4096]));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "xmeye.apk").length() == 4096);
        // The file is not signed like the app: no installer is opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyDownloadIsRefused() throws Exception {
        // An empty body makes the task return false, and no file is left behind.
        assertEquals(-1, download(new byte[0]));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "xmeye.apk").exists());
    }

    /** Serves body from a server on this machine and returns the last progress shown, or -1. */
    private int download(byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // A length of -1 tells the server that no body follows; otherwise the exact length is
            // sent.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The dialog is given a built Activity as its context so it can be shown.
            ProgressDialog dialog = new ProgressDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get());
            dialog.show();
            DownLoadApp task = new DownLoadApp(app, dialog);
            task.execute("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            // get() blocks until the background work finishes and returns the task's boolean
            // result.
            boolean ok = task.get();
            // Idling the main looper runs the task's completion work, after which the dialog must
            // be dismissed.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            if (!ok) {
                return -1;
            }
            String message = shadowOf(dialog).getMessage().toString();
            // The message is read as a number followed by one trailing character; for example,
            // "100%" gives 100.
            return Integer.parseInt(message.substring(0, message.length() - 1));
        } finally {
            // The server is stopped in finally, so it stops even when an assertion fails.
            server.stop(0);
        }
    }
}
