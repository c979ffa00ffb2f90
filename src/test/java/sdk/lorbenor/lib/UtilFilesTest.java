/*
 * Checks the SDK's UtilFiles helpers on files made inside a JUnit temporary folder: unzipping with
 * both the boolean unzip and the throwing unzipFile, deep copies of objects and files, folder size
 * and recursive delete, text write and read, a download from a local HTTP server, and rename.
 * Small helpers build zips, write bytes with their parent folders and read files back as UTF-8, so
 * each test sets up its input on disk, calls one helper and compares the resulting files.
 * Robolectric supplies the application context that the text and download helpers need.
 */
package sdk.lorbenor.lib;

import android.content.Context;

import com.lorbenor.master.TestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The SDK's file helpers on made files. */
@RunWith(RobolectricTestRunner.class)
public class UtilFilesTest {

    /**
     * A new folder for each test, deleted afterwards, so the fixed names used below cannot clash
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A zip of the given entries: a name ending in "/" is a folder, else name then content. */
    private File zip(String name, String... entries) throws IOException {
        File file = new File(tmp.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i++) {
                out.putNextEntry(new ZipEntry(entries[i]));
                // The pre-increment takes the next argument as this entry's content, so ("a.txt",
                // "alpha", "dir/") makes a.txt holding alpha and then an empty dir/; a file name
                // given last without content would index past the end.
                if (!entries[i].endsWith("/")) out.write(entries[++i].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Creates missing parent folders first so a test can write a deep path in one call; the file
     * is returned so the result can be used inline.
     */
    private File write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void unzipWritesFoldersAndFilesBothWays() throws Exception {
        // Entries: a.txt holding alpha, a folder entry dir/, and dir/b.txt holding beta.
        File zip = zip("marker.zip", "a.txt", "alpha", "dir/", "dir/b.txt", "beta");

        // Neither out nor out/nested exists yet, so unzip must create the whole target path.
        File target = new File(tmp.getRoot(), "out/nested");
        assertTrue(UtilFiles.unzip(zip, target));
        assertEquals("alpha", read(new File(target, "a.txt")));
        assertEquals("beta", read(new File(target, "dir/b.txt")));

        File target2 = new File(tmp.getRoot(), "out2");
        UtilFiles.unzipFile(zip, target2);
        assertEquals("beta", read(new File(target2, "dir/b.txt")));

        // no location: beside the zip
        assertTrue(UtilFiles.unzip(zip, null));
        assertEquals("alpha", read(new File(tmp.getRoot(), "a.txt")));

        // files in folders that have no entry of their own
        File flat = zip("flat.zip", "sub/deep/c.txt", "gamma");
        assertTrue(UtilFiles.unzip(flat, new File(tmp.getRoot(), "out3")));
        assertEquals("gamma", read(new File(tmp.getRoot(), "out3/sub/deep/c.txt")));
        UtilFiles.unzipFile(flat, new File(tmp.getRoot(), "out4"));
        assertEquals("gamma", read(new File(tmp.getRoot(), "out4/sub/deep/c.txt")));
    }

    @Test
    public void unzipRefusesAnEntryOutsideTheTarget() throws Exception {
        // The second entry's path climbs one level out of the target, so it would resolve to
        // targets/evil.
        File zip = zip("evil.zip", "ok.txt", "fine", "../evil", "bad");
        File target = new File(tmp.getRoot(), "targets/t1");

        assertFalse(UtilFiles.unzip(zip, target));
        // Whatever happens to ok.txt, the entry outside the target must never be written.
        assertFalse(new File(tmp.getRoot(), "targets/evil").exists());

        try {
            UtilFiles.unzipFile(zip, new File(tmp.getRoot(), "targets/t2"));
            fail("an entry outside the target must throw");
        } catch (IOException expected) {
        }
        assertFalse(new File(tmp.getRoot(), "targets/evil").exists());

        // a target folder that cannot be made (its parent is a file) fails
        File underFile = new File(write(new File(tmp.getRoot(), "plain"), new byte[1]), "t3");
        assertFalse(UtilFiles.unzip(zip, underFile));
        try {
            UtilFiles.unzipFile(zip, underFile);
            fail("a target folder that cannot be made must throw");
        } catch (IOException expected) {
        }
    }

    @Test
    public void copyMakesADeepObjectCopyAndCopiesFiles() throws Exception {
        HashMap<String, ArrayList<String>> original = new HashMap<>();
        original.put("ids", new ArrayList<>(Arrays.asList("m1", "m2")));
        // Equal contents but a different inner list show the copy reaches below the top-level map;
        // adding m3 to the copy leaves the original at two entries.
        HashMap<String, ArrayList<String>> copy = UtilFiles.copy(original);
        assertEquals(original, copy);
        assertNotSame(original.get("ids"), copy.get("ids"));
        copy.get("ids").add("m3");
        assertEquals(2, original.get("ids").size());

        // A plain Object is not Serializable; the copy is expected to reject it with
        // IllegalArgumentException.
        ArrayList<Object> unserializable = new ArrayList<>();
        unserializable.add(new Object());
        try {
            UtilFiles.copy(unserializable);
            fail("a non-serializable member must be refused");
        } catch (IllegalArgumentException expected) {
        }

        // Each byte is its index cast to byte, so values cycle through all 256, and any dropped,
        // repeated or reordered block shows in the comparison.
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        File source = write(new File(tmp.getRoot(), "src.bin"), bytes);
        // The target already exists with other content; the full-array comparison shows nothing of
        // that content survives the copy.
        File target = write(new File(tmp.getRoot(), "old/target.bin"), "longer old content that must go".getBytes());
        UtilFiles.copy(source, target);
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));

        // The folders new and new/deep do not exist, so copy must create them before writing.
        File missingParent = new File(tmp.getRoot(), "new/deep/target.bin");
        UtilFiles.copy(source, missingParent);
        assertArrayEquals(bytes, Files.readAllBytes(missingParent.toPath()));
    }

    @Test
    public void sizeCountsNestedFilesAndDeleteRemovesTheTree() throws Exception {
        File root = new File(tmp.getRoot(), "data");
        write(new File(root, "a.bin"), new byte[100]);
        write(new File(root, "x/b.bin"), new byte[20]);
        write(new File(root, "x/y/c.bin"), new byte[3]);
        new File(root, "empty").mkdirs();
        // 100 + 20 + 3 = 123: files at every depth are summed and the empty folder adds nothing.
        assertEquals(123, UtilFiles.getFileSize(root));

        UtilFiles.deleteRecursive(root);
        assertFalse(root.exists());
        // Only root and everything under it are removed; the folder above is left in place.
        assertTrue(tmp.getRoot().exists());
    }

    @Test
    public void writeThenReadTextInCacheAndInAFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null folder means the app's cache folder, as the isFile check below confirms.
        assertTrue(UtilFiles.writeFile(context, "first\nsecond", "note.txt", null, true));
        // Each line read back ends in a newline, so "first\nsecond" returns as "first\nsecond\n".
        assertEquals("first\nsecond\n", UtilFiles.readFromFile(context, "note.txt", null));
        assertTrue(new File(context.getCacheDir(), "note.txt").isFile());

        String folder = new File(tmp.getRoot(), "made/here").getAbsolutePath();
        // The folder made/here does not exist yet, so writeFile must create it.
        assertTrue(UtilFiles.writeFile(context, "long old text", "k.json", folder, false));
        // With override the old, longer text is replaced whole: the read gives only "new\n" with
        // no leftover characters.
        assertTrue(UtilFiles.writeFile(context, "new", "k.json", folder, true));
        assertEquals("new\n", UtilFiles.readFromFile(context, "k.json", folder));
        assertFalse("without override an existing file stays", UtilFiles.writeFile(context, "other", "k.json", folder, false));
        assertEquals("new\n", UtilFiles.readFromFile(context, "k.json", folder));

        // A missing file yields null rather than an exception.
        assertNull(UtilFiles.readFromFile(context, "missing.txt", folder));
    }

    @Test
    public void downloadWithoutALengthCompletesAndAnEarlyCancelIsQuiet() throws Exception {
        // Port 0 lets the system pick a free port; the URL is built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m.zip", exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked: no content length
            exchange.getResponseBody().write("zip body".getBytes());
            exchange.close();
        });
        server.start();
        try {
            File target = new File(tmp.getRoot(), "m.zip");
            // null means no result yet; the anonymous subclass can set the one-element array
            // although the local is final.
            final Boolean[] loaded = {null};
            new UtilFiles.AsyncDownloader(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/m.zip", target) {
                @Override
                protected void handleResult(Boolean result) {
                    loaded[0] = result;
                }
            }.execute();
            // Blocks until handleResult has stored a value, then the value must be true and the
            // file must hold exactly the served body.
            TestApp.waitFor(() -> loaded[0] != null);
            assertTrue(loaded[0]);
            assertEquals("zip body", read(target));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }

        // cancelled before any reply: no streams yet
        new UtilFiles.AsyncDownloader(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/",
                new File(tmp.getRoot(), "never.zip")).cancel(true);
        // Drains the main looper so anything the cancel posted runs inside this test and would
        // fail it by throwing.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void renameReplacesAnExistingTarget() throws Exception {
        File file = write(new File(tmp.getRoot(), "d/old.zip"), "zip".getBytes());
        // d/new.zip is a folder holding a file, so the rename has to replace a non-empty folder of
        // that name.
        File existing = write(new File(tmp.getRoot(), "d/new.zip/inside.txt"), "old".getBytes()).getParentFile();

        File renamed = UtilFiles.renameFile(file, "new.zip");
        assertEquals(existing, renamed);
        assertFalse(file.exists());
        assertTrue(renamed.isFile());
        assertEquals("zip", read(renamed));
        // d ends up holding only new.zip: old.zip is gone and nothing of the replaced folder
        // remains beside it.
        assertEquals(1, new File(tmp.getRoot(), "d").list().length);
    }
}
