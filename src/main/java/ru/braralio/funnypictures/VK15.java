/*
 * Grid for ind 14: imageId14 in one column, results from 101, key rek14.
 */
package ru.braralio.funnypictures;

public class VK15 extends VK1 {
    public VK15() {
        ind = 14;
    }
}
