package app.library;

import app.tasks.Task2;

/**
 * Receives the tapped row's position and its Task2 item.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position, Task2 item);
}
