package com.es.view;

import com.es.controller.ExchangeDataRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * First-load callback for EmbededContainer: hides the wheel and shows the filtered items.
 */
class ContainerDataCallback implements ExchangeDataRequestListener {

    final EmbededContainer container;

    private final ProgressWheel progressWheel;

    ContainerDataCallback(EmbededContainer container, ProgressWheel progressWheel) {
        this.container = container;
        this.progressWheel = progressWheel;
    }

    @Override
    public void dataReceived(int status, List dataList) {
        progressWheel.hide();

        // On a failed request only the wheel is hidden, and no list is shown.
        if (status != 0) {
            container.items = new ArrayList();
            container.items = container.filterItems(dataList);
            container.setInteraction(0);
        }
    }
}
