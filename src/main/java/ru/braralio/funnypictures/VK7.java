/*
 * Grid for category 6: imageId6, results 201–220, always unlocked, no timestamp.
 */
package ru.braralio.funnypictures;

public class VK7 extends VK1 {
    public VK7() {
        ind = 6;
    }
}
