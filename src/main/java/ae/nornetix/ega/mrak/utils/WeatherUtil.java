/*
 * Converts Fahrenheit and Celsius temperatures, rounded to whole degrees: 100 °F gives 38.
 */
package ae.nornetix.ega.mrak.utils;

public class WeatherUtil {
    public static int convertFahrenheitToCelcius(float fahrenheit){
        return Math.round( (fahrenheit - 32) * 5 / 9 );
    }
    public static int convertCelciusToFahrenheit(float celcius){
        return Math.round( celcius * 9 / 5 ) + 32;

    }
}
