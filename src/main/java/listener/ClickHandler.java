package listener;

import android.view.View;

/**
 * A click listener whose subclasses handle the click in handleClick.
 */
public abstract class ClickHandler implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    public abstract void handleClick(View view);
}
