/*
 * Writes source entries as gzip-compressed files inside a base directory, each named after its
 * entry. exportEntries opens each entry's stream and hands it to writeGzip, which compresses it to
 * disk; the caller's loop owns and closes the input stream.
 */
package app.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

abstract class EntryExporter {

    /**
     * A null stream returns before any output file is created.
     */
    private static void writeGzip(InputStream inputStream, File file) throws IOException {
        if (inputStream == null) {
            return;
        }

        byte[] buf = new byte[8192];
        GZIPOutputStream gos = null;

        try {
            gos = new GZIPOutputStream(new FileOutputStream(file));
            int count;
            while ((count = inputStream.read(buf)) > 0) {
                gos.write(buf, 0, count);
            }
            // finish writes the gzip trailer before the output stream is closed.
            gos.finish();
        } finally {
            IoUtils.closeQuietly(gos);
        }
    }

    static void exportEntries(File baseDirectory, List fileEntries) {
        for (EntrySource entry : (List<EntrySource>) fileEntries) {
            InputStream inputStream = null;

            try {
                // An IOException skips only this entry; the remaining entries are still exported,
                // and the input stream is closed in finally either way.
                inputStream = entry.openStream();
                if (inputStream != null) {
                    writeGzip(inputStream, new File(baseDirectory, entry.getName()));
                }
            } catch (IOException e) {
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        }
    }
}
