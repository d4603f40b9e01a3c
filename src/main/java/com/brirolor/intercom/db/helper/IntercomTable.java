/*
 * Names the record table and its columns; IntercomHelper creates the table from these strings and
 * IntercomProvider reaches it by TABLE_NAME.
 */
package com.brirolor.intercom.db.helper;

public class IntercomTable {

    public static final String TABLE_NAME = "RecordList";
    public static final String ID = "_id";
    public static final String RECORD_TYPE = "RecordType";
    public static final String RECORD_CONTENT = "RecordContent";
    public static final String RECORD_DT = "RecordDT";
    public static final String RECORD_UID = "RecordUID";
    public static final String RECORD_UIDTYPE = "RecordUIDType";
}
