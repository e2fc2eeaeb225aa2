/*
 * A subsampling image view shown full screen over the inbox cards. loadAsset hands each album
 * asset to a new AssetImageLoader, which loads it into this view.
 */
package co.norrolix.controller.inbox;

import android.content.Context;
import android.util.AttributeSet;

import co.norrolix.model.asset.Album2;
import co.norrolix.image.AssetImageLoader;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class InboxFullscreenZoomView extends SubsamplingScaleImageView {

    public InboxFullscreenZoomView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public InboxFullscreenZoomView(Context context) {
        super(context);
        initView();
    }

    public void initView() {

    }

    public void loadAsset(Album2 asset) {
        AssetImageLoader imageLoader = new AssetImageLoader(asset);
        imageLoader.loadInto(this);
    }
}
