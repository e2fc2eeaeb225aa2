/*
 * An ImageView for one inbox asset that loads its image once and moves, fades, scales and rotates
 * itself relative to an anchor point. The hosting layout sets the anchor and size when it places
 * the card in a slot. Its gesture callbacks then call the motion methods with offsets measured
 * from that anchor.
 */
package co.norrolix.controller.inbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import co.norrolix.model.asset.Album2;
import co.norrolix.app.App;

import com.squareup.picasso.Picasso;

import java.io.File;

public class InboxCardView extends ImageView {

    /**
     * The slot position set by the layout. Every motion method offsets from it, so repeated drag
     * updates do not pile up.
     */
    public float anchorX;
    public float anchorY;

    private int cardWidth;
    private int cardHeight;

    private Album2 asset;
    private boolean imageLoaded = false;

    public InboxCardView(Context context, Album2 _asset) {
        super(context);
        asset = _asset;
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setPadding(20, 20, 20, 20);
    }

    public Album2 getAndroidAsset() {
        return asset;
    }

    public void setSize(int width, int height) {
        cardWidth = width;
        cardHeight = height;
    }

    public void setAnchor(float ax, float ay) {
        anchorX = ax;
        anchorY = ay;
    }

    public void loadImage() {
        // Guarded so repeated slot layouts do not restart loading. When a cached thumbnail exists,
        // it serves as the placeholder while the file loads, fitted inside the view.
        if (imageLoaded == false) {
            imageLoaded = true;

            File file = App.getAssetFileStore().getFile(asset);

            BitmapDrawable bitmapDrawable = null;
            Bitmap thumbnail = App.getThumbnailCache().getThumbnail(asset);
            if (thumbnail != null) bitmapDrawable = new BitmapDrawable(App.getContext().getResources(), thumbnail);

            Picasso
                .with(App.getContext())
                .load(file)
                .fit()
                .centerInside()
                .placeholder(bitmapDrawable)
                .into(this);
        }
    }

    public void moveForNextCard(float x, float dx) {
        // Moves only 15% of the drag: a dx of 100 shifts the card 15 pixels left of its anchor.
        float distance = -dx * 0.15F;
        setX(anchorX + distance);
        setAlpha(1.0F);
    }

    public void moveBack(float x, float dx) {
        float distance = -dx;
        setX(anchorX + distance);
        setAlpha(1.0F);
    }

    public void moveForPrevCard(float x, float dx) {
        float distance = -dx;
        setX(anchorX + distance);
        setAlpha(1.0F);
    }

    public void fadeAndScaleIn(float x, float dx) {
        float progressX = dx;

        // dx is used as 0–1 progress: 0.5 gives alpha 0.5 and scale 0.9. Alpha is clamped to 0..1
        // but scale is not, so a dx of 2 gives scale 1.2.
        float alpha = 0.0F + progressX;
        if (alpha > 1.0F) alpha = 1.0F;
        else if (alpha < 0.0F) alpha = 0.0F;
        float scale = 0.8F + (0.19999999F * progressX);

        setAlpha(alpha);
        setScaleX(scale);
        setScaleY(scale);
    }

    public void fadeAndScaleOut(float x, float dx) {
        // dx 0.25 gives progress 0.75, alpha 0.75 and scale 0.95. Alpha is capped only at 1.
        float progressX = (1.0F - dx);

        float alpha = 0.0F + progressX;
        if (alpha > 1.0F) alpha = 1.0F;
        float scale = 0.8F + (0.19999999F * progressX);

        setAlpha(alpha);
        setScaleX(scale);
        setScaleY(scale);
    }

    public void rotateAndMove(float dx, float dy, float progress) {
        setX(anchorX - dx);
        setY(anchorY - dy);
        // Rotation is 12 degrees per 800 of dy. Both scale branches equal 1 - 0.0006·|dy|, so a dy
        // of ±500 gives scale 0.7.
        setRotation(12.0F * (float)dy / 800.0F);
        if (dy>0) {
            setScaleX(1.0F - (dy*0.0006F));
            setScaleY(1.0F - (dy*0.0006F));
        }
        else {
            setScaleX((dy*0.0006F) + 1.0F);
            setScaleY((dy*0.0006F) + 1.0F);
        }
    }

    public void moveVertically(float x, float dx, float dy) {
        // The card follows half of dy upward from its anchor.
        setY(anchorY - (dy * 0.5F));
    }
}
