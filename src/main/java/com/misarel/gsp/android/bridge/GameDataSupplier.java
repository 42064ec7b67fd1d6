package com.misarel.gsp.android.bridge;

/**
 * Supplies values the game holds (user, server, level ...), asked for by numeric key.
 */
public interface GameDataSupplier {
    /**
     * Returns one value per key, in the order of the keys; null where the game has none.
     */
    String[] getData(int[] keys);
}
