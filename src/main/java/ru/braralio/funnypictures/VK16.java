/*
 * Grid for ind 15: imageId15 in one column, results from 110, key rek15.
 */
package ru.braralio.funnypictures;

public class VK16 extends VK1 {
    public VK16() {
        ind = 15;
    }
}
