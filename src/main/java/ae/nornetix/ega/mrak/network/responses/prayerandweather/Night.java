/*
 * Gson model for a Night object in the prayer-and-weather response, with the same four keys as
 * Day: pop, phrase_32char, temp and pop_phrase. It has no logic; absent keys leave pop and temp at
 * 0 and the two strings null.
 */
package ae.nornetix.ega.mrak.network.responses.prayerandweather;

import com.google.gson.annotations.SerializedName;

public class Night {

    @SerializedName("pop")
    private int pop;

    @SerializedName("phrase_32char")
    private String phrase32char;

    @SerializedName("temp")
    private int temp;

    @SerializedName("pop_phrase")
    private String pop_phrase;

    public String getPhrase32char() {
        return phrase32char;
    }

    public void setPhrase32char(String phrase32char) {
        this.phrase32char = phrase32char;
    }

    public int getPop() {
        return pop;
    }

    public void setPop(int pop) {
        this.pop = pop;
    }


    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public String getPop_phrase() {
        return pop_phrase;
    }

    public void setPop_phrase(String pop_phrase) {
        this.pop_phrase = pop_phrase;
    }

}
