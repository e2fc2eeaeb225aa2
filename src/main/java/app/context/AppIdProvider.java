/*
 * Provides a persistent install identifier kept in APP_ID.txt under the given FileRoot. A stored
 * value is read back trimmed; otherwise a random UUID is generated, written and returned marked as
 * new.
 */
package app.context;

import java.util.UUID;

import files.FileRoot;
import nullsafe.NullableText;

public class AppIdProvider {

    private final FileRoot storage;

    public AppIdProvider(FileRoot storage) {
        this.storage = storage;
    }

    private NullableText createRandomId() {
        String string = UUID.randomUUID().toString();
        string = NullableText.trimOrDefault(string);
        return new NullableText(string);
    }

    /**
     * Returns plain Java null, not the null instance, when the file is absent or read gives null;
     * getId uses that to decide whether to generate an id.
     */
    private NullableText loadStoredId() {
        NullableText nullable = null;
        String filename = "APP_ID.txt";
        if (!this.storage.exists(filename)) {
            return nullable;
        }
        String id = this.storage.read(filename);
        if (id == null) {
            return nullable;
        }
        id = NullableText.trimOrDefault(id);
        return new NullableText(id);
    }

    public NullableText getId() {
        NullableText nullable;
        nullable = this.loadStoredId();
        if (nullable != null) {
            return nullable;
        }
        nullable = this.createRandomId();
        boolean stored = this.storeId(nullable);
        // If the fresh id cannot be written, the null instance is returned, so an id that was
        // never saved is not handed out.
        if (!stored) {
            return NullableText.nullInstance();
        }
        return nullable.markNew();
    }

    private boolean storeId(NullableText nullable) {
        String filename = "APP_ID.txt";
        String contents = nullable.getValue();
        return this.storage.write(filename, contents);
    }
}
