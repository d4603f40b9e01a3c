/*
 * Collects registration details and lets the user pick a community, then a room within it, through
 * two child screens, and submits everything as a RegisterRequestInfo. Clicks on the community and
 * address rows start the pickers for a result. onActivityResult stores the returned ids and names
 * in fields that register reads later. register checks the fields in a fixed order and stops at
 * the first failure with a toast. Only when all checks pass does it queue a
 * RegisterRequestAnalysis and show a progress dialog.
 */
package com.brirolor.cocmuh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.analysis.RegisterRequestAnalysis;
import com.brirolor.cocmuh.model.ResponseResult;
import com.brirolor.cocmuh.model.request.RegisterRequestInfo;
import com.brirolor.cocmuh.util.IDCheck;
import com.brirolor.cocmuh.util.ShowMessage;
import com.brirolor.cocmuh.util.TCUtils;

// 注册
public class RegisterActivity extends BaseActivity {
	/**
	 * Request codes for the two pickers; onActivityResult tells the replies apart by these values.
	 */
	public static final int RESULT_COMMUNITY_CODE = 101;
	public static final int RESULT_ADDRESS_CODE = 102;

	private EditText mEditAccount;
	private EditText mEditNickname;
	private EditText mEditPass;
	private EditText mEditPassag;
	private EditText mEditName;
	private EditText mEditIDCard;
	private EditText mEditPhone;
	private EditText mEditTel;
	private EditText mEditAuthCode;
	private Spinner mSpnCardType;
	private TextView mTextCommunity;
	private TextView mTextAddress;
	private Button mBtnGetAuthCode;

	/**
	 * Starts at the value for spinner position 0, so an untouched spinner still sends a card type.
	 */
	private String mCardType = "10";
	/**
	 * Set only from the community picker's result. The address picker needs it, and the request
	 * sends it.
	 */
	private String mCommunityId;
	private String mCommunityName;
	/**
	 * mAddrName is sent alongside the request, while mAddrInCName is the text shown in the address
	 * row. Both are cleared when the community changes.
	 */
	private String mAddrName;
	private String mAddrInCName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {
		mEditAccount = (EditText) findViewById(R.id.a_register_eaccount);
		mEditNickname = (EditText) findViewById(R.id.a_register_enickname);
		mEditPass = (EditText) findViewById(R.id.a_register_epass);
		mEditPassag = (EditText) findViewById(R.id.a_register_epassag);
		mEditName = (EditText) findViewById(R.id.a_register_ename);
		mEditIDCard = (EditText) findViewById(R.id.a_register_eidcard);
		mEditPhone = (EditText) findViewById(R.id.a_register_ephone);
		mEditTel = (EditText) findViewById(R.id.a_register_etel);
		mEditAuthCode = (EditText) findViewById(R.id.a_register_eauthcode);
		mSpnCardType = (Spinner) findViewById(R.id.a_register_spn_cardtype);
		mTextCommunity = (TextView) findViewById(R.id.a_register_tcommunity);
		mTextAddress = (TextView) findViewById(R.id.a_register_taddress);
		mBtnGetAuthCode = (Button) findViewById(R.id.a_register_bgetauthcode);

		initHeader(R.string.register_title);
		mSpnCardType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps spinner positions 0 to 4 to the codes sent as card type. Any other position
				// leaves the previous code in place.
				switch (position) {
					case 0:
						mCardType = "10";
						break;

					case 1:
						mCardType = "14";
						break;

					case 2:
						mCardType = "20";
						break;

					case 3:
						mCardType = "38";
						break;

					case 4:
						mCardType = "99";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onXMLClickListener(View v) {
		// The base class handles its own clicks first; only the ids below are handled here.
		super.onXMLClickListener(v);
		switch (v.getId()) {
			// 选择小区
			case R.id.a_register_tcommunity: {
				Intent intent = new Intent(this, CommunityAreaActivity.class);
				startActivityForResult(intent, RESULT_COMMUNITY_CODE);
				break;
			}

			// 选择地址
			case R.id.a_register_taddress: {
				// The room list is tied to a community, so the address picker stays blocked until
				// one is chosen, and its id is passed along.
				if (TCUtils.isEmpty(mCommunityId)) {
					ShowMessage.toastShortMsg(this, getString(R.string.register_hint_community));
				} else {
					Intent intent = new Intent(this, CommunityRoomActivity.class);
					intent.putExtra("community_id", mCommunityId);
					startActivityForResult(intent, RESULT_ADDRESS_CODE);
				}
				break;
			}

			// 注册
			case R.id.a_register_bcommit:
				register();
				break;
		}
	}

	private void register() {
		String account = mEditAccount.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			ShowMessage.toastShortMsg(this, getString(R.string.login_hint_account));
			return;
		}
		String password = mEditPass.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ShowMessage.toastShortMsg(this, getString(R.string.register_hint_pass));
			return;
		}
		String passwordag = mEditPassag.getText().toString().trim();
		if (TextUtils.isEmpty(passwordag)) {
			ShowMessage.toastShortMsg(this, getString(R.string.register_hint_passag));
			return;
		}
		// Both entries are compared after trimming, so leading or trailing spaces never cause a
		// mismatch.
		if (!password.equals(passwordag)) {
			ShowMessage.toastShortMsg(this, getString(R.string.register_pass_error));
			return;
		}
		String nickname = mEditNickname.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			ShowMessage.toastShortMsg(this, getString(R.string.login_hint_nickname));
			return;
		}
		String name = mEditName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ShowMessage.toastShortMsg(this, getString(R.string.register_hint_name));
			return;
		}
		String id_card = mEditIDCard.getText().toString().trim();
		// Empty input is rejected before IDCheck runs; any string IDCheck refuses gets the same
		// hint.
		if (TextUtils.isEmpty(id_card) || !IDCheck.IDCardValidate(id_card)) {
			ShowMessage.toastShortMsg(this, getString(R.string.register_hint_idcard));
			return;
		}
		String phone = mEditPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ShowMessage.toastShortMsg(this, getString(R.string.register_hint_phone));
			return;
		}
		String tel = mEditTel.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			ShowMessage.toastShortMsg(this, getString(R.string.register_hint_tel));
			return;
		}
		// Checks the text of the community row, which onActivityResult fills with the chosen
		// community's name.
		String comminutyId = mTextCommunity.getText().toString().trim();
		if (TextUtils.isEmpty(comminutyId)) {
			ShowMessage.toastShortMsg(this, getString(R.string.register_hint_community));
			return;
		}
		String address = mTextAddress.getText().toString().trim();
		// The placeholder counts as empty. After a community change the row holds the hint text,
		// so registration is refused until a room is picked again.
		if (TextUtils.isEmpty(address) || getString(R.string.register_hint_addr).equals(address)) {
			ShowMessage.toastShortMsg(this, getString(R.string.register_hint_addr));
			return;
		}
		RegisterRequestInfo registerRequestInfo = new RegisterRequestInfo(
				name,
				account,
				password,
				mCommunityId,
				phone,
				id_card,
				address,
				nickname,
				tel,
				mCardType);
		// A successful reply closes the screen and a refused one shows the server message. Passing
		// this as the error listener routes failures to onErrorResponse below.
		RegisterRequestAnalysis analysis = new RegisterRequestAnalysis(registerRequestInfo, mAddrName,
				new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult object) {
						dismissDialog();
						if (object.isOk()) {
							ShowMessage.toastShortMsg(RegisterActivity.this, getString(R.string.register_success));
							RegisterActivity.this.finish();
						} else {
							ShowMessage.toastShortMsg(RegisterActivity.this, object.getMessage());
						}
					}
				}, this);
		addRequest(analysis);
		showDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == RESULT_COMMUNITY_CODE) {
				if (data != null) {
					String communityId = data.getStringExtra("community_id");
					// Picking a different community drops the room chosen under the old one. For
					// example, choosing community A and a room, then community B, resets the
					// address row to the hint, so register blocks until a room in B is chosen.
					// Picking the same community again keeps the room.
					if (!TextUtils.equals(communityId, mCommunityId)) {
						mAddrName = null;
						mAddrInCName = null;
						mTextAddress.setText(R.string.register_hint_addr);
					}
					mCommunityId = communityId;
					mCommunityName = data.getStringExtra("community_name");
					mTextCommunity.setText(mCommunityName);
				}
			} else if (requestCode == RESULT_ADDRESS_CODE) {
				if (data != null) {
					mAddrName = data.getStringExtra("room_name");
					mAddrInCName = data.getStringExtra("room_address");
					mTextAddress.setText(mAddrInCName);
				}
			}
		}
	}

	@Override
	public void onErrorResponse(SolleyException exception) {
		// Ends the progress dialog started in register, so the user can submit again.
		super.onErrorResponse(exception);
		dismissDialog();
	}
}
