/*
 * Tests ZipUtils.unzip on one-entry archives built in a temporary folder, on the plain JUnit
 * runner. An entry with a nested relative path unpacks under the target folder with its bytes
 * intact. An entry whose name climbs out with .. must make unzip throw IOException and leave no
 * file beside the target.
 */
package com.velvora.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Lesson and bundle zips unpack inside their folder; an entry that points outside is refused. */
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a zip holding one entry with the given name and the UTF-8 bytes of "page", in a fresh
     * temporary file.
     */
    private File zip(String entryName) throws IOException {
        File file = folder.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        out.putNextEntry(new ZipEntry(entryName));
        out.write("page".getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        out.close();
        return file;
    }

    @Test
    public void entriesUnpackIntoTheFolder() throws Exception {
        File dir = folder.newFolder("ppt");
        ZipUtils.unzip(zip("img/page1.html").getPath(), dir.getPath());
        assertEquals("page", new String(Files.readAllBytes(new File(dir, "img/page1.html").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void entryLeavingTheFolderIsRefused() throws Exception {
        File dir = folder.newFolder("ppt");
        try {
            ZipUtils.unzip(zip("../outside.html").getPath(), dir.getPath());
            fail("an entry outside the folder was unpacked");
        } catch (IOException expected) {
            // The check sits in the catch, so it proves both that unzip threw and that nothing was
            // written one level up before it did.
            assertFalse(new File(dir.getParentFile(), "outside.html").exists());
        }
    }
}
