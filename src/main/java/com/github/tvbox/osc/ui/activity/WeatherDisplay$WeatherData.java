/*
 * Holds weather strings whose fields all start empty rather than null, so readers can show them
 * without null checks.
 */
package com.github.tvbox.osc.ui.activity;

public class WeatherDisplay$WeatherData {
    public String cond = "";
    public String temp = "";
    public String wind = "";
    public String humid = "";
    public String sunrise = "";
    public String sunset = "";
    public String curTemp = "";
    public String windDir = "";
    public String windKmh = "";
}
