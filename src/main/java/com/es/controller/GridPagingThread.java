package com.es.controller;

import com.es.view.GridSwitcher;

/**
 * The first flip of a grid; each flip then starts the next FlipTimer.
 */
public class GridPagingThread extends FlipTimer {

    public GridPagingThread(GridSwitcher gridSwitcher) {
        super(gridSwitcher);
    }
}
