package ae.nornetix.ega.mrak.utils

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtil {

    /**
     * Two decimals, half up, e.g. 150.0 gives "150.00" and 1.905 gives "1.91".
     */
    fun roundDouble(amount: Double): String =
        BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /**
     * The amount as shown next to the currency label: rounded to two decimals.
     */
    fun getAmountAfterRound(amount: Double): String = roundDouble(amount)
}
