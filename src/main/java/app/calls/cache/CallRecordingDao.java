package app.calls.cache;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import contacts.model.Contact;
import contacts.model.Recording;

import java.util.List;

/**
 * Room DAO over tbl_recordings and tbl_whitelistNumber. List queries return LiveData, which
 * re-runs when its table is written.
 */
@Dao
public interface CallRecordingDao {

    // insert any recording in database
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertRecording(Recording recording);

    // add a contact to the whitelist
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void addWhitelistNumber(Contact contact);

    // delete any recording from database
    @Delete
    int deleteRecording(Recording recording);

    /**
     * Removes every whitelist row holding this number, so duplicates all go. Returns how many rows
     * were deleted.
     */
    @Query("DELETE FROM tbl_whitelistNumber WHERE Number = :number")
    int deleteWhitelistByNumber(String number);

    @Query("DELETE FROM tbl_recordings")
    int deleteAllRecordings();

    @Query("DELETE FROM tbl_whitelistNumber")
    int deleteAllWhitelistNumbers();
    // delete any contact from whitelist
    @Delete
    void deleteWhitelistNumber(Contact contact);

    // delete records that have been expired
    @Query("DELETE FROM tbl_recordings WHERE Expiry_Date=:expiryDate")
    int deleteRecordingsByExpiry(String expiryDate);

    // this query returns if the given number is whitelisted or not
    @Query("SELECT EXISTS(SELECT * FROM tbl_whitelistNumber WHERE Number = :number)")
    boolean isWhitelisted(String number);

    // gets all recordings from database
    @Query("SELECT * FROM tbl_recordings ORDER BY Time DESC")
    LiveData<List<Recording>> getAllRecordings();

    // get all recordings with particular type
    @Query("SELECT * FROM tbl_recordings WHERE Type=:type ORDER BY Time DESC")
    LiveData<List<Recording>> getRecordingsByType(String type);

    // get all recordings with the given favourite state
    @Query("SELECT * FROM tbl_recordings WHERE isFavourite=:isfav ORDER BY Time DESC")
    LiveData<List<Recording>> getFavouriteRecordings(boolean isfav);

    // gets all numbers from whitelist
    @Query("SELECT * FROM tbl_whitelistNumber")
    LiveData<List<Contact>> getWhitelistNumbers();

    // set favourite
    @Query("UPDATE tbl_recordings SET isFavourite =:isFavourite  WHERE id =:id")
    int setFavourite(String id, boolean isFavourite);

    /**
     * Returns the number of rows updated, which is 0 when no recording has this id.
     */
    @Query("UPDATE tbl_recordings SET CallerName =:callerName,CallerNumber =:callerNumber  WHERE id =:id")
    int updateCaller(String id, String callerName, String callerNumber);

}
