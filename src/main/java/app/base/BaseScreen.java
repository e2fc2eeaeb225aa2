/*
 * Abstract Screen base whose constructor passes null and 0 to Screen.
 */
package app.base;

import app.screen.Screen;

public abstract class BaseScreen extends Screen {
    protected BaseScreen() {
        super(null, 0);
    }
}
