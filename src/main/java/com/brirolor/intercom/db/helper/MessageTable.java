/*
 * Names the message table and its columns, used by IntercomHelper to create it and
 * IntercomProvider to access it.
 */
package com.brirolor.intercom.db.helper;

public class MessageTable {

    public static final String TABLE_NAME = "MessageList";
    public static final String ID = "_id";
    public static final String MESSAGE_NAME = "MessageName";
    public static final String MESSAGE_CONTENT = "MessageContent";
    public static final String MESSAGE_DT = "MessageDT";
}
