package net.meldelio.library.entities;

/**
 * Data of the store's interactive banner. The store keeps a field of this type but reads
 * nothing from it.
 */
public class InteractiveBanner {
}
