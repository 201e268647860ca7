package ae.nornetix.ega.mrak.utils

import com.google.android.gms.maps.model.LatLng

object StringsUtils {
    val regex = "\\s*,\\s*"
    fun getLatLng(coordinate: String): LatLng {
        val latLng = coordinate.split(",").toMutableList()

        return LatLng(latLng[0].toDouble(), latLng[1].toDouble())
    }

    fun getLastNumCharacters(word: String, num: Int): String {
        var word = word
        // The word is returned unchanged when num is zero or negative, or at least length minus
        // one. Example: "abcdef" with num 3 gives "def", with num 5 gives "abcdef".
        if (num > 0 && num < (word.length - 1)) {
            // If the number of required characters specified is greater than the actual length of the word, the whole word is shown
            word = word.substring(word.length - num)
        }
        return word
    }

    fun addHyphensInEmiratesId(emiratesId: String): String? {
        if (emiratesId.length != 15) {
            return null
        }
        val sb = StringBuilder(emiratesId)
        // Insert positions count earlier hyphens; 15 digits become 3-4-7-1, e.g. 784198012345671
        // gives 784-1980-1234567-1.
        sb.insert(3, '-');
        sb.insert(8, '-');
        sb.insert(16, '-');
        return sb.toString()
    }

    fun addColonsInSessionTime(sessionTime: String?): String {
        // Only a six-character value such as 093015 is formatted, giving 09:30:15; anything else
        // yields an empty string.
        if (sessionTime.isNullOrEmpty() || sessionTime.length != 6)
            return ""
        val sb = StringBuilder(sessionTime)
        sb.insert(2, ':');
        sb.insert(5, ':');
        return sb.toString()
    }

    fun capitalizeWords(str: String): String {
        return str.split(" ").joinToString(" ") { it.capitalize() }
    }

    fun nameFirstDigitsOfWords(str: String): String {
        if (str.isEmpty()) {
            return ""
        }
        val words = str.trim().toWords()
        if (words.isEmpty()) {
            return ""
        }
        if (words.size == 1) {
            // A single word gives its first two letters, or its only letter if it has one; an
            // input of only spaces gives an empty string.
            return words[0].take(2).capitalize()
        }
        return words[0].substring(0, 1).capitalize() + words[1].substring(0, 1).capitalize()
    }

    fun capitalizeEveryFirstChar(str: String): String {
        val newString: String = str.trim()
        val charArray: CharArray = newString.toCharArray()
        for (i in newString.indices) {
            // The i == 0 test is evaluated first, so charArray[i - 1] is never read at index 0.
            if ((i == 0 && charArray[i] != ' ') || charArray[i] != ' ' && charArray[i - 1] == ' ') {
                // This covers both the first letter and
                // first letters after a space
                if (charArray[i] in 'a'..'z')
                    charArray[i] = charArray[i].toUpperCase()
            } else if (charArray[i] in 'A'..'Z')
                // Every letter that does not start a word is lowercased, so "McDONALD" becomes
                // "Mcdonald"; only ASCII letters are changed.
                charArray[i] = charArray[i].toLowerCase()
        }
        return String(charArray)
    }
}
