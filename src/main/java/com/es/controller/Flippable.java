/*
 * Something that moves to its next child when a FlipTimer fires.
 */
package com.es.controller;

public interface Flippable {
    void flipChild();
}
