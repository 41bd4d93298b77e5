/*
 * Declares the database operations on MetaData rows: an insert that replaces a row with the same
 * key, a delete matched by key, and a read capped at maxNum rows.
 */
package com.tordero.shop.common.analytics;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface MetaDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertMetaData(MetaData... metaData);

    @Delete
    public void delete(List<MetaData> dataList);

    /**
     * There is no ORDER BY, so SQLite chooses which rows come back.
     */
    @Query("SELECT * FROM metaData LIMIT :maxNum")
    List<MetaData> getAll(int maxNum);
}
