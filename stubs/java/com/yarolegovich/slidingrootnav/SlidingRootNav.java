/*
 * Replacement for the SlidingRootNav library (com.yarolegovich.slidingrootnav), which no package
 * registry serves. Handle on the injected side menu.
 */
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
    void closeMenu();
}
