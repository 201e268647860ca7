/*
 * Holds one Gson-parsed prayer entry, with its name and time as strings, and works out whether
 * that time is still ahead of now and by how many milliseconds. Both checks convert through
 * DateAndTimeUtil and pass along the nextDayPrayer flag that PrayerDetail.findUpcomingPrayer sets.
 */
package ae.nornetix.ega.mrak.network.responses.prayerandweather;

import ae.nornetix.ega.mrak.utils.DateAndTimeUtil;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Prayer {

    @SerializedName("prayertime")
    private String prayertime;

    @SerializedName("prayername")
    private String prayername;

    /**
     * Defaults to false; findUpcomingPrayer clears it before each check and sets it on the first
     * prayer when none remains ahead.
     */
    private boolean nextDayPrayer = false;

    public String getPrayername() {
        return prayername;
    }

    public void setPrayername(String prayername) {
        this.prayername = prayername;
    }

    public String getPrayertime() {
        return prayertime;
    }

    public void setPrayertime(String prayertime) {
        this.prayertime = prayertime;
    }


    public boolean isNextDayPrayer() {
        return nextDayPrayer;
    }

    public void setNextDayPrayer(boolean nextDayPrayer) {
        this.nextDayPrayer = nextDayPrayer;
    }

    /**
     * Returns true only when the current time is strictly before the converted prayer time; a null
     * or empty time, or a failed conversion, gives false.
     */
    public boolean isNextPrayer() {
        if (prayertime == null || prayertime.isEmpty()) {
            return false;
        }

        Date dateParse = DateAndTimeUtil.getCurrentDateInGregorian();
        if (dateParse == null) {
            return false;
        }

        Date prayerDate = DateAndTimeUtil.getPrayerTimeAsDate(prayertime, nextDayPrayer);
        if (prayerDate == null) {
            return false;
        }

        return dateParse.before(prayerDate);

    }

    /**
     * Milliseconds from now until the prayer: a time 30 minutes ahead gives 1800000 and a passed
     * time gives a negative value. Returns 0 whenever a time cannot be obtained, the same as an
     * exact match.
     */
    public long differenceWithCurrentTime(Context context) {
        if (prayertime == null || prayertime.isEmpty()) {
            return 0;
        }

        Date dateParse = DateAndTimeUtil.getCurrentDateInGregorian();
        if (dateParse == null) {
            return 0;
        }

        Date prayerDate = DateAndTimeUtil.getPrayerTimeAsDate(prayertime, nextDayPrayer);
        if (prayerDate == null) {
            return 0;
        }

        long diff = prayerDate.getTime() - dateParse.getTime();

        return diff;
    }
}
