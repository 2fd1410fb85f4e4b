/*
 * Computes how many milliseconds of a timeout remain after a start time, and throws once the time
 * has run out.
 */
package com.ixtatia.ldsso.util

import java.util.concurrent.TimeoutException

object RemainingTimeCalculator {

    @Throws(TimeoutException::class)
    fun calculateRemainingTime(startTimeInMillis: Int,
                               timeoutInMillis: Int): Int {
        val endTimeInMillis = System.currentTimeMillis().toInt()
        val offsetTimeInMillis = endTimeInMillis - startTimeInMillis
        val remainingTimeInMillis = timeoutInMillis - offsetTimeInMillis
        // For example, start 1000, now 1300 and timeout 500 give 200. A result of exactly zero is
        // returned, not thrown.
        if (remainingTimeInMillis < 0) {
            throw TimeoutException()
        }
        return remainingTimeInMillis
    }
}
