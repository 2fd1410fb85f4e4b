package com.ixtatia.partscan.android.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.ixtatia.partscan.android.model.network.RegistrationFormDTO

/**
 * Type converters named by BatteryRoomDatabase: a registration form is kept as its Gson JSON text.
 * A null form is stored as NULL and read back as null.
 */
class Converters {

    @TypeConverter
    fun fromRegistrationForm(regForm: RegistrationFormDTO?): String? {
        return regForm?.let { Gson().toJson(it) }
    }

    @TypeConverter
    fun toRegistrationForm(json: String?): RegistrationFormDTO? {
        return json?.let { Gson().fromJson(it, RegistrationFormDTO::class.java) }
    }
}
