/*
 * Holds one battery record as Gson binds it to JSON, each property tied to a fixed key by
 * @SerializedName; BatterySaveResponse carries these in the list inside its Data. Every property
 * is nullable and starts at null, so a key missing from the JSON stays null. The with* setters
 * assign one property on this same instance and return it, so a record is filled by chaining calls
 * on one object rather than by building copies.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

class Battery {
    @SerializedName("address")
    var address: String? = null

    @SerializedName("batteryId")
    var batteryId: String? = null

    @SerializedName("batteryTimestamp")
    var batteryTimestamp: String? = null

    @SerializedName("countryName")
    var countryName: String? = null

    @SerializedName("crashStatus")
    var crashStatus: String? = null

    /**
     * The numeric record key, kept apart from the string batteryId; it stays null until set or
     * read from JSON.
     */
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("notificationEmailId")
    var notificationEmailId: String? = null

    @SerializedName("performanceClass")
    var performanceClass: String? = null

    @SerializedName("routingDecision")
    var routingDecision: String? = null

    @SerializedName("routingDecisionType")
    var routingDecisionType: String? = null

    /**
     * A Long, while batteryTimestamp is a String, so the two timestamps take different JSON forms
     * and one cannot be assigned to the other.
     */
    @SerializedName("scanTimestamp")
    var scanTimestamp: Long? = null

    @SerializedName("sendAgain")
    var sendAgain: Boolean? = null

    @SerializedName("transportSafety")
    var transportSafety: String? = null

    /**
     * Mutates and returns this, so withId(5).withBatteryId(b) leaves both values on the same
     * Battery.
     */
    fun withId(id: Long?): Battery {
        this.id = id
        return this
    }

    fun withBatteryId(batteryId: String?): Battery {
        this.batteryId = batteryId
        return this
    }

    fun withTransportSafety(transportSafety: String?): Battery {
        this.transportSafety = transportSafety
        return this
    }

    fun withCrashStatus(crashStatus: String?): Battery {
        this.crashStatus = crashStatus
        return this
    }

    fun withScanTimestamp(scanTimestamp: Long?): Battery {
        this.scanTimestamp = scanTimestamp
        return this
    }

    fun withPerformanceClass(performanceClass: String?): Battery {
        this.performanceClass = performanceClass
        return this
    }

    fun withBatteryTimestamp(batteryTimestamp: String?): Battery {
        this.batteryTimestamp = batteryTimestamp
        return this
    }

    fun withNotificationEmailId(notificationEmailId: String?): Battery {
        this.notificationEmailId = notificationEmailId
        return this
    }

    fun withAddress(address: String?): Battery {
        this.address = address
        return this
    }

    fun withCountryName(countryName: String?): Battery {
        this.countryName = countryName
        return this
    }

    fun withRoutingDecisionType(routingDecisionType: String?): Battery {
        this.routingDecisionType = routingDecisionType
        return this
    }

    fun withMessage(message: String?): Battery {
        this.message = message
        return this
    }

    fun withSendAgain(sendAgain: Boolean?): Battery {
        this.sendAgain = sendAgain
        return this
    }

    /**
     * Unlike the other setters this takes a non-null String, so it cannot clear routingDecision;
     * assign the property directly to set null.
     */
    fun withRoutingDecision(routingDecision: String): Battery {
        this.routingDecision = routingDecision
        return this
    }
}
