/*
 * Callback that hands over a selected feed Item together with a flag saying whether its image
 * should load.
 */
package de.meldelio.bayernkurier.classes.interfaces;

import de.meldelio.bayernkurier.entities.Item;

public interface RssItemSelectedCallback {
    void onItemSelected(Item item, boolean loadImage);
}
