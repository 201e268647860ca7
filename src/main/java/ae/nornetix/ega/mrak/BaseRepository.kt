package ae.nornetix.ega.mrak

/**
 * Base of the repositories that take no controller of their own (home, DED cases and payments,
 * municipality case inquiry).
 */
open class BaseRepository()
