/*
 * Shared setup for conversion tests. convert looks up the job for a file, records the key of each
 * message the job sends, roots a FileStreamProvider at the output folder and runs
 * transformDocument on an in-memory copy of the file. It keeps job, unit and out in fields so that
 * assertPreview, which must come after convert, can reuse them.
 */
package net.fenlanix;

import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.fenlanix.common.ConversionJobfactory;
import net.fenlanix.common.IConversionJob;
import net.fenlanix.common.UpdateMessages;
import net.fenlanix.io.IOUnit;
import net.fenlanix.util.FileStreamProvider;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Converts files through ConversionJobfactory as a caller does, into a fresh folder.
 */
public abstract class ConversionTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Keys are added in the order the job sends them; JUnit makes a new instance per test, so the
	 * list starts empty each time.
	 */
	protected final List<String> messages = new ArrayList<String>();
	protected IConversionJob job;
	protected IOUnit unit;
	protected File out;

	/**
	 * @return the text of the index.html written into out
	 */
	protected String convert(File file, File outDir) throws Exception {
		out = outDir;
		// If getTransformer returns null for the file, the next line throws NullPointerException.
		job = ConversionJobfactory.getTransformer(file);
		job.addObserver((observable, arg) -> messages.add(((UpdateMessages) arg).getKey()));
		FileStreamProvider provider = new FileStreamProvider();
		provider.setBaseDir(out.getPath());
		// The file is read fully into memory, so the unit holds no open file handle.
		unit = new IOUnit(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
		unit.setStreamProvider(provider);
		job.transformDocument(unit);
		// convert(File) creates the output folder through the rule, while convert(File, File) uses
		// the folder as given.
		return new String(Files.readAllBytes(new File(out, "index.html").toPath()), StandardCharsets.UTF_8);
	}

	protected String convert(File file) throws Exception {
		return convert(file, folder.newFolder());
	}

	protected void assertPreview(int page) throws Exception {
		job.createPreviewImage(unit, page);
		assertNotNull(ImageIO.read(new File(out, "preview" + page + ".png")));
	}
}
