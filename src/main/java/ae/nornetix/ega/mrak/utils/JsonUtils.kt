package ae.nornetix.ega.mrak.utils

import ae.nornetix.ega.mrak.helpers.JSONReaderHelper

/**
 * Only an alias: JsonUtils and JSONReaderHelper are the same type.
 */
typealias JsonUtils = JSONReaderHelper
