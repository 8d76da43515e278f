/*
 * Grid for ind 16: imageId12 in one column, results from 91, always unlocked.
 */
package ru.braralio.funnypictures;

public class VK13 extends VK1 {
    public VK13() {
        ind = 16;
    }
}
