/*
 * Grid for category 11: imageId11, results 301–320, lock key rek11.
 */
package ru.braralio.funnypictures;

public class VK12 extends VK1 {
    public VK12() {
        ind = 11;
    }
}
