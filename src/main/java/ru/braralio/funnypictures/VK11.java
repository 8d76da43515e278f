/*
 * Grid for category 10: imageId10, results 281–300, lock key rek10.
 */
package ru.braralio.funnypictures;

public class VK11 extends VK1 {
    public VK11() {
        ind = 10;
    }
}
