package com.ralnofen.common.helper.common;

import java.util.ArrayList;

/**
 * A fixed length queue which preserves it's length by internal bookkeeping
 *
 *
 * @param <K> generic type
 */
public class FixedLengthQueue<K> extends ArrayList<K> {

  private int maxSize;

  public FixedLengthQueue(int maxSize) {
    this.maxSize = maxSize;
  }

  /**
   * @param obj - new object to add
   * @return {@code true} if item added successfully
   */
  @Override
  public boolean add(K obj) {
    boolean status = super.add(obj);
    // Only add(K) trims the list. add(int, K) and addAll can grow it past maxSize. Trimming drops
    // the oldest entries from the front: with maxSize 3, [a,b,c] plus d gives [b,c,d].
    if (size() > maxSize) {
      // Remove elements from top
      removeRange(0, size() - maxSize);
    }
    return status;
  }

  /**
   * Last element pushed into this fixed length queue
   *
   * @return last element added
   */
  public K last() {
    // Returns null on an empty queue, the same as a stored null element.
    int size = size() - 1;
    if (size < 0) {
      return null;
    }
    return get(size);
  }

  /**
   * @return returns first element in the list
   */
  public K first() {
    if (size() == 0) {
      return null;
    }
    return get(0);
  }

}
