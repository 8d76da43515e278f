/*
 * Grid for category 1: imageId1, results 621–640, lock key rek1.
 */
package ru.braralio.funnypictures;

public class VK2 extends VK1 {
    public VK2() {
        ind = 1;
    }
}
