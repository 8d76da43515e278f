/*
 * Grid for ind 13: imageId13 in three columns, results from 861, always unlocked.
 */
package ru.braralio.funnypictures;

public class VK14 extends VK1 {
    public VK14() {
        ind = 13;
    }
}
