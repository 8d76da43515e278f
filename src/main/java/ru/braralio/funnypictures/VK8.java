/*
 * Grid for category 7: imageId7, results 221–240, lock key rek7.
 */
package ru.braralio.funnypictures;

public class VK8 extends VK1 {
    public VK8() {
        ind = 7;
    }
}
