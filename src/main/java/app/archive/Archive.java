/*
 * Defines an archive that exposes a descriptor entry, and an abstract entry type with factories
 * that build one from a name alone or from entry metadata.
 */
package app.archive;

public interface Archive {
    ArchiveEntry getDescriptor();
    abstract class ArchiveEntry {
        static ArchiveEntry fromSource(String name, EntryMetadata source) {
            return new ArchiveEntryImpl(name, source.getHash(), source.getLocation());
        }
        public static ArchiveEntry ofName(String name) {
            return new ArchiveEntryImpl(name, null, null);
        }
        public abstract String getName();
        public abstract String getHash();
        public abstract String getLocation();
    }
}
