/*
 * Enumerates three period units: day, month and year.
 */
package com.norredor.cmsgj.model

enum class DurationType {
    DAY,
    MONTH,
    YEAR
}
