/*
 * Holds either one media asset or an ad placeholder, plus a native ad that can be attached later;
 * OrganizeItemList uses the asset to keep its parallel asset list.
 */
package app.organize.model;

import app.media.MediaItem;

import com.google.common.base.MoreObjects;

public class OrganizeItem {
    private final ItemType type;
    private final MediaItem asset;
    /**
     * Null until setNativeAd is called, and left out of toString.
     */
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;

    public OrganizeItem() {
        this.asset = null;
        this.type = ItemType.Ad_PLACEHOLDER;
    }

    /**
     * A null asset still yields a gallery item, but getAsset then returns null, which
     * OrganizeItemList treats as no asset.
     */
    public OrganizeItem(MediaItem asset) {
        this.type = ItemType.GALLERY_ASSET;
        this.asset = asset;
    }

    public void setNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public MediaItem getAsset() {
        return asset;
    }

    public com.google.android.gms.ads.nativead.NativeAd getNativeAd() {
        return nativeAd;
    }

    public boolean isPlaceholder() {
        return !isGalleryAsset();
    }

    public boolean isGalleryAsset() {
        return type == ItemType.GALLERY_ASSET;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("type", type.toString())
                .add("asset", getAsset())
                .toString();
    }
}
