/*
 * Checks KsHttp's file upload against StubServer, which is started before each test. A token from
 * a password login uploads a temporary file, and the returned URL must serve the same bytes back.
 * A missing file gives an empty URL, and a wrong password gives a login reply with no data.
 */
package com.bravelin.exammaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravelin.exammaster.model.KsHttp;
import com.bravelin.exammaster.model.UserBean;
import com.bravelin.exammaster.mvp.MobileLoginParam;
import com.bravelin.exammaster.server.StubServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadFileTest {

    @Before
    public void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void uploadedFileIsServedBack() throws Exception {
        UserBean user = KsHttp.getApi().passwordLogin(new MobileLoginParam("13800138000", "123456")).blockingFirst().getData();
        File f = File.createTempFile("shot", ".png");
        // Arbitrary bytes including 0 and 0xff, so the round trip would show any change made by
        // text decoding or trimming.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3, (byte) 0xff};
        Files.write(f.toPath(), bytes);

        String url = KsHttp.getUploadFileUrl(user.getMembertoken(), f);

        // The URL must point at the server named by the exammaster.server system property; the URL
        // itself is the failure message.
        assertTrue(url, url.startsWith(System.getProperty("exammaster.server")));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void missingFileOrWrongPasswordGivesNothing() throws Exception {
        assertEquals("", KsHttp.getUploadFileUrl("any", new File("/no/such/file.png")));
        assertEquals(null, KsHttp.getApi().passwordLogin(new MobileLoginParam("13800138000", "wrong")).blockingFirst().getData());
    }
}
