/*
 * Undo stack of NavigationSteps that tracks a position index. push records a step and applies its
 * effect on the position, and pop removes the latest step and reverses the advance or unadvance
 * effect. Sort steps are also kept in a separate list. The pending delta and offset are running
 * totals that only their add methods change.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

public class NavigationHistory {

  private int position = 0;
  private List<NavigationStep> backStack = new ArrayList<NavigationStep>();
  private List<NavigationStep> sortSteps = new ArrayList<NavigationStep>();
  private int pendingOffset = 0;
  private int pendingDelta = 0;

  public NavigationHistory() {
  }

  /**
   * Empties only the back stack; the position, sort steps and pending values are kept.
   */
  public void clear() {
    this.backStack = new ArrayList<NavigationStep>();
  }

  public int getPosition() {
    return this.position;
  }

  public int size() {
    return this.backStack.size();
  }

  public int getPendingDelta() {
    return this.pendingDelta;
  }

  public int getPendingOffset() {
    return this.pendingOffset;
  }

  public NavigationStep pop() {
    // Returns null and changes nothing when the stack is empty; trash steps never move the
    // position.
    if (backStack.size() == 0) {
      return null;
    }

    NavigationStep step = backStack.get(backStack.size() - 1);
    backStack.remove(backStack.size() - 1);

    // For example, from position 0, pushing two advances gives 2, and one pop then gives 1.
    if (step.isAdvance()) {
      position = position - 1;
    } else if (step.isUnadvance()) {
      position = position + 1;
    } else if (step.isJump()) {
      // Popping a jump sets the position to jumpToIndex, whereas pushing it set the position to
      // previousIndex.
      position = step.jumpToIndex;
    } else if (step.isSort()) {
      // When popping a sort step, make sure it doesn't remain on the sort list.
      sortSteps.remove(step);
    }

    return step;
  }

  public void push(NavigationStep step) {
    backStack.add(step);

    if (step.isAdvance()) {
      position = position + 1;
    } else if (step.isUnadvance()) {
      position = position - 1;
    } else if (step.isJump()) {
      position = step.previousIndex;
    } else if (step.isSort()) {
      sortSteps.add(step);
    }
  }

  public void addPendingDelta(int value) {
    this.pendingDelta += value;
  }

  public void addPendingOffset(int value) {
    this.pendingOffset += value;
  }

  /**
   * Replaces the back stack and the position together, leaving the sort steps and pending values
   * as they are.
   */
  public void resetTo(
      int newPosition
  ) {
    this.position = newPosition;
    this.backStack = new ArrayList<NavigationStep>();
  }
}
