/*
 * Converts a colour temperature in kelvin to an approximate RGB triple, using a separate curve fit
 * for each channel, clamped to 0–255 and truncated to int.
 */
package com.alvobex.teleprompter.Util;

public class ColorUtil {
    //根据色温获取RGB
    public static int[] caluate_cct(int temperature_kelvin, double factorRed, double factorGreen, double factorBlue) {

        double red;
        double green;
        double blue;

        if (temperature_kelvin < 1000) temperature_kelvin = 1000;
        if (temperature_kelvin > 40000) temperature_kelvin = 40000;

        // The input was clamped to 1000–40000 K, so this integer division gives 10–400 and drops
        // the last two digits: 6550 K and 6500 K both become 65, and anything up to 1999 K gives
        // 19 or less, so blue is 0.
        temperature_kelvin = temperature_kelvin / 100;
        // Calculate red
        if (temperature_kelvin <= 66) {
            red = 255;
        } else {
            red = temperature_kelvin - 60;
            red = 329.698727446 * Math.pow(red, -0.1332047592);
            if (red < 0)
                red = 0;
            if (red > 255)
                red = 255;
        }


        // Calculate green
        if (temperature_kelvin <= 66) {
            green = temperature_kelvin;
            green = 99.4708025861 * Math.log(green) - 161.1195681661;
            if (green < 0)
                green = 0;
            if (green > 255)
                green = 255;
        } else {
            green = temperature_kelvin - 60;
            green = 288.1221695283 * Math.pow(green, -0.0755148492);
            if (green < 0)
                green = 0;
            if (green > 255)
                green = 255;
        }


        // calculate blue
        if (temperature_kelvin >= 66)
            blue = 255;
        else if (temperature_kelvin <= 19)
            blue = 0;
        else {
            blue = temperature_kelvin - 10;
            blue = 138.5177312231 * Math.log(blue) - 305.0447927307;
            if (blue < 0)
                blue = 0;
            if (blue > 255)
                blue = 255;
        }

        // Worked case 6500 K: 65 is at most 66, so red is 255; green is 99.47·ln 65 − 161.12 ≈
        // 254.1, which becomes 254; blue is 138.52·ln 55 − 305.04 ≈ 250.0, which becomes 250. The
        // result is {255, 254, 250}.
        return new int[]{(int) red, (int) green, (int) blue};
    }
}
