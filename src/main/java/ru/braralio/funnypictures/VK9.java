/*
 * Grid for category 8: imageId8, results 241–260, lock key rek8.
 */
package ru.braralio.funnypictures;

public class VK9 extends VK1 {
    public VK9() {
        ind = 8;
    }
}
