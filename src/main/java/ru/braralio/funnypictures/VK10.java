/*
 * Grid for category 9: imageId9, results 261–280, lock key rek9.
 */
package ru.braralio.funnypictures;

public class VK10 extends VK1 {
    public VK10() {
        ind = 9;
    }
}
