/*
 * Command-line driver: the first argument sets the output base, and each later argument is a file
 * that ConversionJobfactory matches to a job; a file with no job is reported and skipped. Each
 * converted file gets its own folder, a FileStreamProvider rooted there and an observer that
 * prints the job's messages. transformDocument runs before createPreviewImage on the same unit.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import net.fenlanix.common.ConversionJobfactory;
import net.fenlanix.common.IConversionJob;
import net.fenlanix.common.UpdateMessages;
import net.fenlanix.io.IOUnit;
import net.fenlanix.util.FileStreamProvider;
import net.fenlanix.util.FileUtilities;

/**
 * Converts each file named after the output folder base into a fresh folder (base1, base2, ...)
 * holding index.html, its pictures and preview1.png, and prints every message the job sends.
 */
public class Convert {

	public static void main(String[] args) {

		// args[0] must be present: with no arguments this throws ArrayIndexOutOfBoundsException
		// before any file is looked at.
		FileUtilities.setOutDir(args[0]);
		for (int i = 1; i < args.length; i++) {
			File file = new File(args[i]);
			IConversionJob job = ConversionJobfactory.getTransformer(file);
			if (job == null) {
				System.out.println(file + ": no converter, skipped");
				continue;
			}
			// The folder is taken and created only after a job is found, so a skipped file uses up
			// no folder.
			String dir = FileUtilities.getNextOutDir();
			new File(dir).mkdirs();
			FileStreamProvider provider = new FileStreamProvider();
			provider.setBaseDir(dir);
			job.addObserver((observable, arg) -> {
				UpdateMessages message = (UpdateMessages) arg;
				System.out.println(file + ": " + message.getKey() + (message.getData() == null ? "" : " (" + message.getData() + ")"));
			});
			// Any exception from opening, converting or previewing is printed and the loop goes on
			// to the next file. A failed transform also skips that file's preview, and the stream
			// is closed either way.
			try (InputStream in = new FileInputStream(file)) {
				IOUnit unit = new IOUnit(in);
				unit.setStreamProvider(provider);
				job.transformDocument(unit);
				job.createPreviewImage(unit, 1);
				System.out.println(file + " -> " + dir);
			} catch (Exception e) {
				System.out.println(file + " failed: " + e);
			}
		}
	}
}
