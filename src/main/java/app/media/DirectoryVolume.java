/*
 * A Bucket subclass that always passes true as the third constructor argument.
 */
package app.media;

public class DirectoryVolume extends Bucket {
    public DirectoryVolume(BucketIdentifier identifier, BucketInfo info) {
        super(identifier, info, true);
    }
}
