package files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small text files kept in one folder, named by their file names.
 */
public class FileRoot {

    private final File directory;

    public FileRoot(File directory) {
        this.directory = directory;
    }

    public boolean exists(String name) {
        return new File(this.directory, name).isFile();
    }

    /** The file's text, or null when it can't be read. */
    public String read(String name) {
        try {
            return new String(Files.readAllBytes(new File(this.directory, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text in place of the file's contents; false when it can't be written. */
    public boolean write(String name, String contents) {
        try {
            this.directory.mkdirs();
            Files.write(new File(this.directory, name).toPath(), contents.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
