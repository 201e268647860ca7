/*
 * Gson model for a day's prayer times, with the country, city and date they belong to and the
 * logic that picks the next prayer. getPrayerList sorts the stored list in place by clock time
 * each time it is called. findUpcomingPrayer walks that sorted list and asks each Prayer whether
 * it is still ahead. If none is, it falls back to the earliest prayer flagged for the next day.
 */
package ae.nornetix.ega.mrak.network.responses.prayerandweather;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PrayerDetail {

    @SerializedName("country")
    private String country;

    @SerializedName("date")
    private String date;

    @SerializedName("city")
    private String city;

    @SerializedName("prayerData")
    private List<Prayer> prayerList = null;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public List<Prayer> getPrayerList() {

        // A missing prayerData key leaves the list null, which is returned unchanged.
        if (prayerList == null) {
            return null;
        }

        Collections.sort(prayerList, new Comparator<Prayer>() {
            @Override
            public int compare(Prayer o1, Prayer o2) {
                // Times are parsed as a 12-hour clock with AM/PM in English, so 01:15 PM sorts
                // after 11:30 AM.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", new Locale("en"));
                try {
                    // A null prayertime makes parse throw NullPointerException, which is handled
                    // like an unparsable time.
                    return sdf.parse(o1.getPrayertime()).compareTo(sdf.parse(o2.getPrayertime()));
                } catch (ParseException | NullPointerException ex) {
                    // unparsable times are treated as equal
                }
                return 0;
            }
        });

        return prayerList;
    }

    public void setPrayerList(List<Prayer> prayerList) {
        this.prayerList = prayerList;
    }

    public Prayer findUpcomingPrayer() {

        List<Prayer> prayers = getPrayerList();

        if (prayers == null || prayers.isEmpty()) {
            return null;
        }

        // Relies on the sorted order: the first entry still ahead is the nearest one.
        boolean found = false;
        Prayer pr = null;
        for (Prayer prayer : prayers) {
            // Clearing the flag first stops a value left by an earlier call from shifting this
            // prayer to the next day.
            prayer.setNextDayPrayer(false);

            if (prayer.isNextPrayer()) {
                pr = prayer;
                found = true;

                break;
            }
        }

        // No prayer left today: the first one tomorrow is next
        if (!found) {

            // After sorting, index 0 holds the earliest time of the day.
            pr = prayers.get(0);
            pr.setNextDayPrayer(true);


        }

        return pr;
    }



}
