/*
 * Grid for category 5: imageId5, results 701–720, lock key rek5.
 */
package ru.braralio.funnypictures;

public class VK6 extends VK1 {
    public VK6() {
        ind = 5;
    }
}
