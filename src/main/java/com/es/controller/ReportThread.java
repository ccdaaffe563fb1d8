/*
 * run opens a connection to the report path of SERVER_URL, writes the form as UTF-8 with the
 * form-urlencoded content type, and reads the response code before disconnecting. The constructor
 * is package-private, so only code in com.es.controller, such as ReportBuilder.build, can make
 * one.
 */
package com.es.controller;

import com.es.common.ExchangeConstants;
import com.es.common.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one report form to the exchange server. A failed post is only logged.
 */
public class ReportThread extends Thread {
    private final String form;

    ReportThread(String form) {
        this.form = form;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ExchangeConstants.SERVER_URL + "report").openConnection();
            // setDoOutput turns the request into a POST that carries a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try {
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                // Reading the response code completes the exchange with the server; the code
                // itself is not checked.
                connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.log(ExchangeConstants.LOG_TAG, "Failed to send report", e);
        }
    }
}
