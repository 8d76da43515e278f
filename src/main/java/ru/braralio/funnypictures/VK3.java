/*
 * Grid for category 2: imageId2, results 641–660, lock key rek2.
 */
package ru.braralio.funnypictures;

public class VK3 extends VK1 {
    public VK3() {
        ind = 2;
    }
}
