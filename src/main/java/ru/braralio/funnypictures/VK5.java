/*
 * Grid for category 4: imageId4, results 681–700, lock key rek4.
 */
package ru.braralio.funnypictures;

public class VK5 extends VK1 {
    public VK5() {
        ind = 4;
    }
}
