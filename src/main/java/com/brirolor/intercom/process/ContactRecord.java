/*
 * Writes one call-history row through the app's content provider as soon as a ContactRecord is
 * constructed. The object keeps no state, so creating it is the whole operation, and the call-type
 * constant picks the localized label stored in the row.
 */
package com.brirolor.intercom.process;

import android.content.ContentValues;
import android.content.Context;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.db.IntercomProvider;
import com.brirolor.intercom.util.TimeUtils;

import java.util.Date;

/**
 * 呼叫记录插入数据库类
 */
public class ContactRecord {
	
	public static final int CALL_IN = 1;
	public static final int CALL_OUT = 2;
	public static final int CALL_MISS = 3;
	
	public ContactRecord(Context context, String content, int callType, String uid, int uidType){
		insert(context, content, callType, uid, uidType);
	}
	
	// 插入数据库
	private void insert(Context context, String content, int callType, String uid, int uidType){
		String sCallType = null;
		// A callType other than the three constants leaves sCallType null, so RecordType is stored
		// as null.
		switch (callType) {
		case CALL_IN:
			sCallType = context.getResources().getString(R.string.hu_ru_ji_lu);
			break;
		case CALL_OUT:
			sCallType = context.getResources().getString(R.string.hu_chu_ji_lu);
			break;
		case CALL_MISS:
			sCallType = context.getResources().getString(R.string.wei_jie_lai_dian);
			break;
		}
		
		// 呼叫记录插入数据库
		ContentValues values = new ContentValues();
		values.put("RecordContent", content);
		// The time of insertion is stored as text in year-month-day, 24-hour form.
		values.put("RecordDT", TimeUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		values.put("RecordType", sCallType);
		values.put("RecordUID", uid);
		values.put("RecordUIDType", uidType);
		context.getContentResolver().insert(IntercomProvider.TABLE_CONTACT_URI, values);
	}
}
