/*
 * Represents an entry backed by a file on disk. openStream reads the raw file, and toDescriptor
 * compresses the whole file into memory through readGzipped, then builds a descriptor from those
 * bytes. The entry's hash, not its name, becomes the descriptor's name. Missing or unreadable
 * files yield null streams and null descriptors.
 */
package app.archive;

import M4.DescriptorHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

class GzipFileEntry implements EntrySource {

    private final String hash;
    private final String name;
    private final File file;

    GzipFileEntry(String hash, String name, File file) {
        this.hash = hash;
        this.name = name;
        this.file = file;
    }

    /**
     * Reads the file through openStream and gzips it into an in-memory byte array. A null stream
     * or any IOException falls through to return null.
     */
    private byte[] readGzipped() {
        byte[] buffer = new byte[8192];
        try (InputStream inputStream = this.openStream();
             ByteArrayOutputStream baos = new ByteArrayOutputStream();
             GZIPOutputStream gos = new GZIPOutputStream(baos)) {
            if (inputStream != null) {
                int count;

                while ((count = inputStream.read(buffer)) > 0) {
                    gos.write(buffer, 0, count);
                }

                gos.finish();
                return baos.toByteArray();
            }
        } catch (IOException e) {
            // an entry that cannot be read or compressed has no content
        }

        return null;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public InputStream openStream() {
        // Directories and missing paths give null rather than an exception.
        if (file.exists() && file.isFile()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
            }
        }

        return null;
    }

    @Override
    public DescriptorHolder.EntryDescriptor.DescriptorBuilder toDescriptor() {
        byte[] data = this.readGzipped();
        return data != null ? DescriptorHolder.EntryDescriptor.DescriptorBuilder.builder().withContent(data).withName(this.hash).build() : null;
    }
}
