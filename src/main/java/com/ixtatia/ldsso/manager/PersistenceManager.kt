/*
 * Keeps serialized LegalInfoPackageList objects in app-private files, one per app identifier and
 * revision, and tracks two revisions per app identifier in private SharedPreferences. The current
 * revision picks which file is read, and the available revision records the highest revision saved
 * so far. Saving a list writes it under its own revision and raises the available revision when
 * the saved one is higher. switchToAvailableRevisionIfAvailable then makes that revision current,
 * so a newly saved list is only loaded after a switch. Accepting the terms of use loads the
 * current list, sets its flag and saves it again.
 */
package com.ixtatia.ldsso.manager

import android.content.Context
import android.content.SharedPreferences
import com.ixtatia.ldsso.data.LegalInfoPackageList
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class PersistenceManager(private val context: Context) {

    companion object {
        private const val LDSSO_SHARED_PREFERENCES = "LdssoSharedPreferences"
        /**
         * Default for both revision keys when nothing is stored, and also written to clear the
         * available revision; since the comparisons use >, any stored revision of 0 or more counts
         * as newer than it.
         */
        private const val NO_REVISION_AVAILABLE = -1
    }

    /**
     * Every instance opens the same preferences name, so revisions written by one run are read by
     * the next.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        LDSSO_SHARED_PREFERENCES, Context.MODE_PRIVATE
    )

    @Throws(IOException::class, ClassNotFoundException::class)
    fun acceptTermsOfUse(appIdentifier: String) {
        // Throws before anything is changed if the current revision's file is missing or cannot be
        // deserialized.
        val currentList = loadLegalInfoPackageList(appIdentifier)
        currentList.legalStatus.isAccepted = true
        // The list is saved under the revision held in its own legal status, and that save can
        // raise the available revision as well.
        saveLegalInfoPackageList(appIdentifier, currentList)
    }

    fun switchToAvailableRevisionIfAvailable(appIdentifier: String) {
        val currentRevision = loadCurrentRevision(appIdentifier)
        val availableRevision = loadAvailableRevision(appIdentifier)
        // Promotes only a newer revision. For example, current 3 and available 5 become current 5
        // and available NO_REVISION_AVAILABLE. Equal or older values leave both unchanged.
        if (availableRevision > currentRevision) {
            saveCurrentRevision(appIdentifier, availableRevision)
            saveAvailableRevision(appIdentifier, NO_REVISION_AVAILABLE)
        }
    }

    @Throws(IOException::class)
    fun saveLegalInfoPackageList(appIdentifier: String, legalInfoPackageList: LegalInfoPackageList) {
        val requestedRevision = legalInfoPackageList.legalStatus.revision
        // Read before writing, so the comparison below uses the value from before this save.
        val availableRevision = loadAvailableRevision(appIdentifier)

        val fileName = getFileName(appIdentifier, requestedRevision)
        // MODE_PRIVATE replaces any existing file for the same app identifier and revision; if
        // writing throws, the available revision is left unchanged.
        context.openFileOutput(fileName, Context.MODE_PRIVATE).use { fileOutputStream ->
            ObjectOutputStream(fileOutputStream).use { objectOutputStream ->
                objectOutputStream.writeObject(legalInfoPackageList)
            }
        }

        // Example: with available -1, saving revision 4 sets available to 4; saving revision 2
        // afterwards writes its file but keeps available at 4.
        if (requestedRevision > availableRevision) {
            saveAvailableRevision(appIdentifier, requestedRevision)
        }

    }

    @Throws(IOException::class, ClassNotFoundException::class)
    fun loadLegalInfoPackageList(appIdentifier: String): LegalInfoPackageList {
        // With no current revision stored, this looks for the file of revision NO_REVISION_AVAILABLE. If that file is
        // absent, openFileInput throws FileNotFoundException, which is an IOException.
        val fileName = getFileName(appIdentifier, loadCurrentRevision(appIdentifier))
        return context.openFileInput(fileName).use { fileInputStream ->
            ObjectInputStream(fileInputStream).use { objectInputStream ->
                objectInputStream.readObject() as LegalInfoPackageList
            }
        }
    }

    private fun getCurrentRevisionSharedPreferencesKey(appIdentifier: String) = appIdentifier + "_CURRENT_REVISION"

    private fun getAvailableRevisionSharedPreferencesKey(appIdentifier: String) = appIdentifier + "_AVAILABLE_REVISION"

    private fun saveCurrentRevision(appIdentifier: String, revision: Int) {
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // load right after in the same process sees the new value.
        sharedPreferences.edit().putInt(getCurrentRevisionSharedPreferencesKey(appIdentifier), revision).apply()
    }

    private fun loadCurrentRevision(appIdentifier: String): Int {
        return sharedPreferences.getInt(getCurrentRevisionSharedPreferencesKey(appIdentifier), NO_REVISION_AVAILABLE)
    }

    private fun saveAvailableRevision(appIdentifier: String, revision: Int) {
        sharedPreferences.edit().putInt(getAvailableRevisionSharedPreferencesKey(appIdentifier), revision).apply()
    }

    private fun loadAvailableRevision(appIdentifier: String): Int {
        return sharedPreferences.getInt(getAvailableRevisionSharedPreferencesKey(appIdentifier), NO_REVISION_AVAILABLE)
    }

    /**
     * Example: app identifier abc and revision 3 give legalInfoPackageList_abc_3.ser; with no
     * current revision the name ends in _-1.ser.
     */
    private fun getFileName(appIdentifier: String, revision: Int) = "legalInfoPackageList_$appIdentifier${'_'}$revision.ser"

}
