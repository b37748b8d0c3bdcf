/*
 * Callback for a tapped list entry, given its position.
 */
package com.mivorio.dev337735.app676861;

/**
 * Receives taps on a list entry by its position.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
