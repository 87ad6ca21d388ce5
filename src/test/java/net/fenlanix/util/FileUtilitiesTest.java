/*
 * Checks that the copy helpers of FileUtilities and ImageUtils copy a zip entry stream to its end,
 * and that getStreamLength counts all of its bytes. Each helper writes its own name in a temporary
 * folder through a FileStreamProvider. Each output is compared byte for byte with the 10000 input
 * bytes.
 */
package net.fenlanix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.fenlanix.io.IOUnit;

import org.apache.ecs.xhtml.img;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilitiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * @return a zip entry stream, whose available() stays 1 until a read has met its end
	 */
	private ZipInputStream entry(byte[] data) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("entry"));
			out.write(data);
		}
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()));
		in.getNextEntry();
		return in;
	}

	@Test
	public void copiesZipEntryStreamsWhole() throws Exception {
		// 10000 bytes, so a copy that stops early shows as a shorter file.
		byte[] data = new byte[10000];
		Arrays.fill(data, (byte) 'x');
		FileStreamProvider provider = new FileStreamProvider();
		provider.setBaseDir(folder.getRoot().getPath());
		// The helpers are handed their own streams, so the unit needs only a provider and no
		// input.
		IOUnit unit = new IOUnit(null);
		unit.setStreamProvider(provider);
		FileUtilities.addFile("a", entry(data), unit);
		FileUtilities.addWMFFile("b", entry(data), unit);
		// The x bytes are no picture; only the copied file is checked, and fileId is null.
		ImageUtils.copyImage(entry(data), "c", 1.0, 1.0, unit, null, new img());
		for (String name : new String[] { "a", "b", "c" }) {
			assertArrayEquals(name, data, Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
		}
		// A fresh entry stream is needed, since each earlier one has been read to its end.
		assertEquals(data.length, FileUtilities.getStreamLength(entry(data)));
	}
}
