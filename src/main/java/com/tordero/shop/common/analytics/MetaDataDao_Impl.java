/*
 * Implements MetaDataDao on a RoomDatabase with prepared SQLite statements. Inserts bind all 25
 * MetaData columns by position and turn the ext map and from list into text through Converters.
 * Deletes bind only the id. Reads map each cursor row back into a MetaData, converting those two
 * text columns back. Insert and delete each run inside one transaction so a batch is applied as a
 * whole, and getAll always closes its cursor and releases its pooled query.
 */
package com.tordero.shop.common.analytics;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetaDataDao_Impl implements MetaDataDao {
  /**
   * Shared database handle; both adapters and getAll run their statements through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every record passed to insertMetaData.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMetaData;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMetaData;

  /**
   * Used only for the from column; the ext column goes through static Converters methods instead.
   */
  private final Converters __converters = new Converters();

  public MetaDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMetaData = new EntityInsertionAdapter<MetaData>(__db) {
      public String createQuery() {
        // The column order fixes the bind indexes below: id is 1, actId 2, through version at 25.
        // nullif(?, 0) writes an id of 0 as NULL rather than 0, which lets SQLite assign the key
        // when id is an INTEGER PRIMARY KEY. A nonzero id meets OR REPLACE and overwrites the row
        // with that id.
        return "INSERT OR REPLACE INTO `MetaData`(`id`,`actId`,`amount`,`appOs`,`currentPageId`,`deviceIMEI`,`deviceName`,`downLoadSource`,`elementId`,`ext`,`from`,`orderNumber`,`prePageId`,`result`,`sessionDu`,`sessionId`,`sessionType`,`shopId`,`skuId`,`spuId`,`stayTime`,`time`,`type`,`userId`,`version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, MetaData value) {
        // The id is bound with no null check, at index 1 to match the first column.
        stmt.bindLong(1, value.getId());
        // Each nullable text field follows the same rule: null is bound as SQL NULL, anything else
        // as text, at the index its column holds in the INSERT list.
        if (value.getActId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getActId());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAmount());
        }
        if (value.getAppOs() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppOs());
        }
        if (value.getCurrentPageId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrentPageId());
        }
        if (value.getDeviceIMEI() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceIMEI());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceName());
        }
        if (value.getDownLoadSource() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDownLoadSource());
        }
        if (value.getElementId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getElementId());
        }
        final String _tmp;
        // The ext map is serialized to a string first; a null result is stored as NULL.
        _tmp = Converters.writingStringFromMap(value.getExt());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        // from, a list of integers, is converted through the converter instance; a null string is
        // bound as NULL.
        _tmp_1 = __converters.writingStringFromList(value.getFrom());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getOrderNumber() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOrderNumber());
        }
        if (value.getPrePageId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPrePageId());
        }
        if (value.getResult() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getResult());
        }
        if (value.getSessionDu() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSessionDu());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSessionId());
        }
        if (value.getSessionType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSessionType());
        }
        if (value.getShopId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getShopId());
        }
        if (value.getSkuId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSkuId());
        }
        if (value.getSpuId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSpuId());
        }
        if (value.getStayTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getStayTime());
        }
        if (value.getTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTime());
        }
        if (value.getType() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getType());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getUserId());
        }
        // version is the last bound value, index 25, matching the count of placeholders.
        if (value.getVersion() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getVersion());
        }
      }
    };
    // Deletes match the id only and ignore the record's other fields, so the record must carry the
    // id it was read with.
    this.__deletionAdapterOfMetaData = new EntityDeletionOrUpdateAdapter<MetaData>(__db) {
      public String createQuery() {
        return "DELETE FROM `MetaData` WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, MetaData value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertMetaData(MetaData... metaData) {
    // The transaction makes the whole varargs array one commit; if insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMetaData.insert(metaData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<MetaData> dataList) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the bound DELETE once per element; with an empty list no row is
      // touched and the transaction still commits.
      __deletionAdapterOfMetaData.handleMultiple(dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MetaData> getAll(int maxNum) {
    final String _sql = "SELECT * FROM metaData LIMIT ?";
    // Acquires a pooled query object sized for one argument; it has to be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Example: maxNum 50 with 120 stored rows returns 50 of them. Rows stay until deleted, so a
    // later call can return them again.
    _statement.bindLong(_argIndex, maxNum);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the table lacks one of these columns, which aborts the whole read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfActId = _cursor.getColumnIndexOrThrow("actId");
      final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
      final int _cursorIndexOfAppOs = _cursor.getColumnIndexOrThrow("appOs");
      final int _cursorIndexOfCurrentPageId = _cursor.getColumnIndexOrThrow("currentPageId");
      final int _cursorIndexOfDeviceIMEI = _cursor.getColumnIndexOrThrow("deviceIMEI");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfDownLoadSource = _cursor.getColumnIndexOrThrow("downLoadSource");
      final int _cursorIndexOfElementId = _cursor.getColumnIndexOrThrow("elementId");
      final int _cursorIndexOfExt = _cursor.getColumnIndexOrThrow("ext");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfOrderNumber = _cursor.getColumnIndexOrThrow("orderNumber");
      final int _cursorIndexOfPrePageId = _cursor.getColumnIndexOrThrow("prePageId");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final int _cursorIndexOfSessionDu = _cursor.getColumnIndexOrThrow("sessionDu");
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
      final int _cursorIndexOfSessionType = _cursor.getColumnIndexOrThrow("sessionType");
      final int _cursorIndexOfShopId = _cursor.getColumnIndexOrThrow("shopId");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("skuId");
      final int _cursorIndexOfSpuId = _cursor.getColumnIndexOrThrow("spuId");
      final int _cursorIndexOfStayTime = _cursor.getColumnIndexOrThrow("stayTime");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      // Sized to the row count so the list does not grow while it fills.
      final List<MetaData> _result = new ArrayList<MetaData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MetaData _item;
        _item = new MetaData();
        final int _tmpId;
        // id is read as an int, although the insert binds it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpActId;
        // getString returns null for a NULL column, so null text fields come back as null.
        _tmpActId = _cursor.getString(_cursorIndexOfActId);
        _item.setActId(_tmpActId);
        final String _tmpAmount;
        _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
        _item.setAmount(_tmpAmount);
        final String _tmpAppOs;
        _tmpAppOs = _cursor.getString(_cursorIndexOfAppOs);
        _item.setAppOs(_tmpAppOs);
        final String _tmpCurrentPageId;
        _tmpCurrentPageId = _cursor.getString(_cursorIndexOfCurrentPageId);
        _item.setCurrentPageId(_tmpCurrentPageId);
        final String _tmpDeviceIMEI;
        _tmpDeviceIMEI = _cursor.getString(_cursorIndexOfDeviceIMEI);
        _item.setDeviceIMEI(_tmpDeviceIMEI);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpDownLoadSource;
        _tmpDownLoadSource = _cursor.getString(_cursorIndexOfDownLoadSource);
        _item.setDownLoadSource(_tmpDownLoadSource);
        final String _tmpElementId;
        _tmpElementId = _cursor.getString(_cursorIndexOfElementId);
        _item.setElementId(_tmpElementId);
        final Map<String, String> _tmpExt;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfExt);
        // ext comes back through the static converter that pairs with writingStringFromMap on
        // insert.
        _tmpExt = Converters.gettingMapFromString(_tmp);
        _item.setExt(_tmpExt);
        final List<Integer> _tmpFrom;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFrom);
        // from comes back through the converter instance, the inverse of writingStringFromList.
        _tmpFrom = __converters.gettingListFromString(_tmp_1);
        _item.setFrom(_tmpFrom);
        final String _tmpOrderNumber;
        _tmpOrderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
        _item.setOrderNumber(_tmpOrderNumber);
        final String _tmpPrePageId;
        _tmpPrePageId = _cursor.getString(_cursorIndexOfPrePageId);
        _item.setPrePageId(_tmpPrePageId);
        final String _tmpResult;
        _tmpResult = _cursor.getString(_cursorIndexOfResult);
        _item.setResult(_tmpResult);
        final String _tmpSessionDu;
        _tmpSessionDu = _cursor.getString(_cursorIndexOfSessionDu);
        _item.setSessionDu(_tmpSessionDu);
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final String _tmpSessionType;
        _tmpSessionType = _cursor.getString(_cursorIndexOfSessionType);
        _item.setSessionType(_tmpSessionType);
        final String _tmpShopId;
        _tmpShopId = _cursor.getString(_cursorIndexOfShopId);
        _item.setShopId(_tmpShopId);
        final String _tmpSkuId;
        _tmpSkuId = _cursor.getString(_cursorIndexOfSkuId);
        _item.setSkuId(_tmpSkuId);
        final String _tmpSpuId;
        _tmpSpuId = _cursor.getString(_cursorIndexOfSpuId);
        _item.setSpuId(_tmpSpuId);
        final String _tmpStayTime;
        _tmpStayTime = _cursor.getString(_cursorIndexOfStayTime);
        _item.setStayTime(_tmpStayTime);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success or exception: it closes the cursor and returns the statement to the pool,
      // so the statement must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }
}
