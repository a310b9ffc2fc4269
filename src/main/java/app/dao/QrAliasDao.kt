/*
 * Room data-access interface for QrAlias rows. It lists them by type in descending alias order,
 * looks them up or deletes them by alias, and inserts with replacement.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.eldevex.oxxo_core.quick_payments.model.QRAlias

@Dao
interface QrAliasDao {

    @Query("SELECT * FROM QrAlias WHERE type = :type ORDER BY alias DESC ")
    fun getQrAliasesByType(type: Int): List<QRAlias>

    /**
     * Returns null when no row has this alias.
     */
    @Query("SELECT * FROM QrAlias WHERE alias = :alias")
    fun getQrAliasByAlias(alias: String): QRAlias?

    @Query("DELETE FROM QrAlias WHERE alias = :alias")
    fun deleteQrAlias(alias: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertQrAlias(qrAlias: QRAlias): Long

}
