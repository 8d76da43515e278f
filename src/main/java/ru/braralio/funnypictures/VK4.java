/*
 * Grid for category 3: imageId3, results 661–680, lock key rek3.
 */
package ru.braralio.funnypictures;

public class VK4 extends VK1 {
    public VK4() {
        ind = 3;
    }
}
