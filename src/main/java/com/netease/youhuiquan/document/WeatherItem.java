package com.netease.youhuiquan.document;

/**
 * Today's weather of a city: the temperature text and the number of its icon (asset w<N>.png).
 */
public class WeatherItem {
    private String temperature;
    private String weatherImage;

    public String getTemperature() {
        return temperature;
    }
    public String getWeatherImage() {
        return weatherImage;
    }
    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
    public void setWeatherImage(String weatherImage) {
        this.weatherImage = weatherImage;
    }
}
