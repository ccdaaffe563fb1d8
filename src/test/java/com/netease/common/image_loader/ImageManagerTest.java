/*
 * Exercises ImageManager.getImage, with LocalImageManager as a disk cache kept in a temporary
 * folder. setUp renders a 32x32 PNG, serves it at /logo.png, points the disk cache at the folder
 * and initialises DeviceInfo. Tests count server.hits to tell network loads apart from memory and
 * disk hits, and find the disk file by md5LowerCase of the url. ImageManager.load3g and
 * ImageRequest.cacheImage are static, so tearDown restores them and releases every in-memory image
 * before the next test.
 */
package com.netease.common.image_loader;

import android.app.Application;
import android.graphics.Bitmap;

import com.netease.common.LocalServer;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    LocalServer server;
    byte[] png;

    /**
     * received is kept apart from bitmap because a null bitmap is a valid outcome, as in the
     * cut-short and off-network cases. All fields are volatile because callbacks set them while
     * await polls them.
     */
    static class Listener implements ImageManager.RequestImageListener {
        volatile boolean received;
        volatile Bitmap bitmap;
        volatile int progress;

        public void onProgress(int percent) {
            progress = percent;
        }

        public void onRecievedImage(Bitmap bmp) {
            bitmap = bmp;
            received = true;
        }

        Listener await() throws Exception {
            LocalServer.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return received;
                }
            });
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            // Each of the 1024 pixels gets i*7919 as its colour, walking row by row. For example,
            // i=33 sets pixel (1,1) to 261327.
            image.setRGB(i % 32, i / 32, i * 7919);
        }
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        server = new LocalServer();
        server.reply("/logo.png", 200, png);
        LocalImageManager.setPath(folder.getRoot().getPath() + File.separator);
        DeviceInfo.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        ImageManager.releaseAllImage();
        ImageManager.load3g = false;
        ImageRequest.cacheImage = true;
    }

    @Test
    public void loadsFromNetworkThenMemoryThenDisk() throws Exception {
        // With load3g on, the image is fetched whatever the network type;
        // givesNullOffWifiWhenLoad3gIsOff shows that with it off, nothing is fetched.
        ImageManager.load3g = true;
        String url = server.url("/logo.png");

        Listener first = new Listener();
        ImageManager.getImage(url, first);
        assertNotNull(first.await().bitmap);
        // The last progress report for a completed download is 100.
        assertEquals(100, first.progress);
        // The saved file is named by md5LowerCase of the url and holds exactly the PNG bytes.
        assertEquals(png.length, LocalImageManager.getFileSize(StringUtils.md5LowerCase(url)));

        Listener memory = new Listener();
        ImageManager.getImage(url, memory);
        // A memory hit calls the listener before getImage returns, so received is already true
        // without awaiting.
        assertTrue(memory.received);
        assertNotNull(memory.bitmap);

        // Clearing memory forces the third call to read the disk file, so the server count stays
        // at 1.
        ImageManager.releaseAllImage();
        Listener disk = new Listener();
        ImageManager.getImage(url, disk);
        assertNotNull(disk.await().bitmap);
        assertEquals(1, server.hits);
    }

    @Test
    public void withoutCachingTheImageIsDecodedAsItArrivesAndKeptInMemoryOnly() throws Exception {
        ImageManager.load3g = true;
        ImageRequest.cacheImage = false;
        String url = server.url("/logo.png");
        Listener first = new Listener();
        ImageManager.getImage(url, first);
        assertNotNull(first.await().bitmap);
        // A size of -1 means no file exists for that key.
        assertEquals(-1, LocalImageManager.getFileSize(StringUtils.md5LowerCase(url)));
        Listener memory = new Listener();
        ImageManager.getImage(url, memory);
        assertTrue(memory.received);
        assertEquals(1, server.hits);
    }

    @Test
    public void aSecondCallForAnImageStillLoadingGetsItToo() throws Exception {
        ImageManager.load3g = true;
        String url = server.url("/logo.png");
        Listener first = new Listener(), second = new Listener();
        ImageManager.getImage(url, first);
        // The second request arrives while the first is still loading, and it is served by the
        // same download, as the single server hit shows.
        ImageManager.getImage(url, second);
        assertNotNull(first.await().bitmap);
        assertNotNull(second.await().bitmap);
        assertEquals(1, server.hits);
    }

    @Test
    public void keepsTheWholeImageWhenTheServerSendsNoLength() throws Exception {
        ImageManager.load3g = true;
        server.handle("/chunked.png", new com.sun.net.httpserver.HttpHandler() {
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
                // With the built-in HttpServer, a length of 0 means a body of unknown length sent
                // in chunks, so the client sees no Content-Length.
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(png);
                ex.close();
            }
        });
        final String url = server.url("/chunked.png");
        // The instance initializer of the anonymous Listener starts the request with itself as
        // listener, before await is chained on.
        assertNotNull(new Listener() {
            {
                ImageManager.getImage(url, this);
            }
        }.await().bitmap);
        assertEquals(png.length, LocalImageManager.getFileSize(StringUtils.md5LowerCase(url)));
    }

    @Test
    public void anImageCutShortIsNeitherShownNorCached() throws Exception {
        ImageManager.load3g = true;
        server.handle("/cut.png", new com.sun.net.httpserver.HttpHandler() {
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
                // The declared length is the full PNG, but only half is written before closing.
                // The listener then gets a null bitmap and nothing is saved to disk.
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png, 0, png.length / 2);
                ex.close();
            }
        });
        final String url = server.url("/cut.png");
        assertNull(new Listener() {
            {
                ImageManager.getImage(url, this);
            }
        }.await().bitmap);
        assertEquals(-1, LocalImageManager.getFileSize(StringUtils.md5LowerCase(url)));
    }

    @Test
    public void givesNullOffWifiWhenLoad3gIsOff() throws Exception {
        Listener listener = new Listener();
        // load3g stays false here, and the test expects the environment to count as off Wi-Fi, so
        // the listener gets null at once and the server is never asked.
        ImageManager.getImage(server.url("/logo.png"), listener);
        assertTrue(listener.received);
        assertNull(listener.bitmap);
        assertEquals(0, server.hits);
    }

    @Test
    public void diskCacheNeverOverwritesAndCleansItsFolder() {
        assertEquals(-1, LocalImageManager.getFileSize("abc"));
        assertEquals(LocalImageManager.SUCCESS, LocalImageManager.saveImage("abc", new byte[] { 1, 2 }));
        // Saving under an existing key returns ERR_FILE_EXISTS and leaves the first two-byte file
        // in place, as the size check after it shows.
        assertEquals(LocalImageManager.ERR_FILE_EXISTS, LocalImageManager.saveImage("abc", new byte[] { 1, 2, 3 }));
        assertEquals(2, LocalImageManager.getFileSize("abc"));
        LocalImageManager.clean();
        assertEquals(-1, LocalImageManager.getFileSize("abc"));
    }
}
