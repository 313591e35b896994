package app.common;

/**
 * Something holding resources that its owner frees by calling release.
 */
public interface Releasable {
    void release();
}
