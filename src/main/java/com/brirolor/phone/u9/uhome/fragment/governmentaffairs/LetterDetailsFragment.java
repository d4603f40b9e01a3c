/*
 * Shows one letter with its attachment and reply thread, and lets the user post a reply. initView
 * binds the views once and attaches the reply adapter to gReplyList. initData reads the
 * "userMailInfo" argument, fills the header, and starts checkReplyList, which needs initView to
 * have run first. Results reach the views only through mHandler: a successful load posts
 * MSG_LOAD_SUCCESS, and a successful sendMessage posts MSG_LOAD_REPLY, which reloads the whole
 * thread. isOpened makes the second and later initView and initData calls keep the views and data
 * already bound.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.ReplyListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GOMailInfo;
import com.brirolor.phone.u9.uhome.entity.UserMailInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 信件回复列表界面
 * 
 */
@SuppressLint("ValidFragment")
public class LetterDetailsFragment extends BaseFragment {
	/**
	 * Set from the fragment arguments in initData; downloadFile, sendMessage and checkReplyList
	 * all read its id and file name.
	 */
	public UserMailInfo userMailInfo;
	private View rootView;
	private MainActivity mainActivity;
	/**
	 * Set true on the first initData; afterwards initView returns the cached rootView without
	 * rebinding, and initData returns at once.
	 */
	private boolean isOpened = false;
	private LinearLayout ll_statu_sh, ll_user,sendbox,send_ll;
	private TextView tv_title, tv_statu, tv_type, tv_sendtime, wv_context,
			tv_download_file, tv_xname, tv_senduser,send_num,send_txt;
	private ImageView send_icon;
	private ListView lv_newzx;
	private ReplyListAdapter replyListAdapter;
	/**
	 * Delivers web-service results to handleMessage, which is where gReplyList and the reply views
	 * are updated.
	 */
	private LetterDetailsFragment.mHandler mHandler = new LetterDetailsFragment.mHandler();
	/**
	 * Backing list shared with replyListAdapter, so it is cleared and appended in place and never
	 * replaced.
	 */
	private ArrayList<GOMailInfo> gReplyList = new ArrayList<GOMailInfo>();
	private ScrollView scrollView;
	private Dialog dialog;
	/**
	 * Size of the last loaded batch, shown as the reply count for letters of type 1.
	 */
	private int grallnumm;

	@SuppressLint("ValidFragment")
	public LetterDetailsFragment(MainActivity mMainActivity) {
		this.mainActivity = mMainActivity;
	}

	public LetterDetailsFragment() {
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept, so the bound fields and the adapter survive view
		// recreation.
		if (rootView == null)
			rootView = inflater.inflate(R.layout.fragment_letter_details,
					container, false);
		// A kept view may still be attached to its previous container, and it must be detached
		// before it is returned for reuse.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		if (isOpened)
			return rootView;
		ll_statu_sh = (LinearLayout) rootView.findViewById(R.id.ll_statu_sh);
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_statu = (TextView) rootView.findViewById(R.id.tv_statu);
		tv_type = (TextView) rootView.findViewById(R.id.tv_type);
		tv_sendtime = (TextView) rootView.findViewById(R.id.tv_sendtime);
		wv_context = (TextView) rootView.findViewById(R.id.wv_context);
		lv_newzx = (ListView) rootView.findViewById(R.id.lv_newzx);
		send_txt = (TextView)rootView.findViewById(R.id.send_txt);
		tv_xname = (TextView) rootView.findViewById(R.id.tv_xname);
		ll_user = (LinearLayout) rootView.findViewById(R.id.ll_user);
		tv_senduser = (TextView) rootView.findViewById(R.id.tv_senduser);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		send_num = (TextView) rootView.findViewById(R.id.send_num);
		send_icon = (ImageView)rootView.findViewById(R.id.send_icon);
		tv_download_file = (TextView) rootView
				.findViewById(R.id.tv_download_file);
		sendbox = (LinearLayout)rootView.findViewById(R.id.sendbox);
		send_ll = (LinearLayout)rootView.findViewById(R.id.send_ll);
		replyListAdapter = new ReplyListAdapter(mainActivity, gReplyList);
		lv_newzx.setAdapter(replyListAdapter);
		lv_newzx.setDividerHeight(0);
		return rootView;
	}

	@Override
	public void initListener() {
		// The send control reads send_txt; whitespace-only input shows a prompt instead of calling
		// sendMessage.
		send_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				showPrompt(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the prompt stops web-service threads and leaves the screen.
						WSHelper.stopAllThread();
						mainActivity.onBack();
					}
				});
				String zxreplyinfo = send_txt.getText()+"";
				if (zxreplyinfo.trim().length() > 0) {
					mainActivity.hideSoftInputFromWindow(v);
					sendMessage(zxreplyinfo);
					send_txt.setText("");
				} else {
					showInfoPrompt(getResString(R.string.qing_shu_ru_nei_rong));
				}
			}
		});
		tv_download_file.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadFile();
			}
		});
	}

	/**
	 * 显示附件的dialog
	 */
	private void downloadFile() {
		dialog = new Dialog(mainActivity, R.style.SimpleHUD);
		View view = inflate(R.layout.look_view_dialog);
		Button btn_dialog_positive = (Button) view
				.findViewById(R.id.btn_dialog_positive);
		Button btn_dialog_negative = (Button) view
				.findViewById(R.id.btn_dialog_negative);
		ImageView show_file = (ImageView) view.findViewById(R.id.show_file);
		TextView show_txt = (TextView) view.findViewById(R.id.show_txt);
		String url = userMailInfo.getG_UMFName();
		// The suffix runs from the last dot to the end, e.g. "x/pic.JPG" gives ".JPG"; the checks
		// ignore case, so that counts as an image.
		final String hz = url.substring(url.lastIndexOf("."), url.length());
		if (".jpg".equalsIgnoreCase(hz) || ".png".equalsIgnoreCase(hz)
				|| ".jpeg".equalsIgnoreCase(hz) || ".bmp".equalsIgnoreCase(hz)) {
			// Image attachments load into the dialog; any other type shows its file name as text
			// instead.
			mainActivity.mImageLoader.displayImage(
					userMailInfo.getG_UMFName(), show_file,
					mainActivity.mImageLoadingListenerImpl);
		} else {
			show_txt.setText(userMailInfo.getG_UMFName());
			show_txt.setVisibility(View.VISIBLE);
		}
		dialog.setContentView(view);
		dialog.show();
		WindowManager windowManager = mainActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Stretches the dialog to the full display width; this is done after show(), when the
		// window exists.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		btn_dialog_positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		btn_dialog_negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only image attachments are saved; for other types this button just closes the
				// dialog.
				if (".jpg".equalsIgnoreCase(hz) || ".png".equalsIgnoreCase(hz)
						|| ".jpeg".equalsIgnoreCase(hz)
						|| ".bmp".equalsIgnoreCase(hz)) {
					ContentResolver cr = mainActivity.getContentResolver();
					Bitmap bitmap = mainActivity.mImageLoadingListenerImpl
							.getLoadedImage();
					// Saves the bitmap that the image listener last loaded into the media store,
					// titled from the last "/" onward, so "a/b/c.png" gives "/c.png"; if no bitmap
					// was loaded, the failure prompt is shown.
					if (bitmap != null
							&& MediaStore.Images.Media.insertImage(
							cr,
							bitmap,
							userMailInfo.getG_UMFName().substring(
									userMailInfo.getG_UMFName().lastIndexOf(
											"/"),
									userMailInfo.getG_UMFName().length()), "") != null) {
						sendHandlerPrompt("已成功保存到系統相冊!");
					} else {
						sendHandlerPrompt("保存失敗!");
					}
				}
				dialog.cancel();
			}
		});
	}

	/**
	 * 发送信息到服务器
	 * 
	 * @param zxreplyinfo
	 */
	private void sendMessage(String zxreplyinfo) {
		// Sends the house key, letter id and reply text as the SOAP parameters.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("umid", userMailInfo.getG_UMID());
		params.put("umrcontent", zxreplyinfo);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"AddG_UserMailReply", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// A null result shows a different prompt than a response whose isOk is false.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;

					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (isSuccess) {
						sendHandlerPrompt(getResString(R.string.ping_lun_success));
						// Updates the local copy of the letter's reply flag, then posts
						// MSG_LOAD_REPLY so the thread reloads with the new reply.
						userMailInfo.setG_UMHaveReply(0);
						mHandler.obtainMessage(mHandler.MSG_LOAD_REPLY)
								.sendToTarget();
					} else {
						sendHandlerPrompt(getResString(R.string.ping_lun_failure));
					}
				} else {
					sendHandlerPrompt(getResString(R.string.fei_fa_zi_fu_));
				}
			}
		});
	}

	/**
	 * Turns each child property of the reply container into a GOMailInfo. It returns null when the
	 * container is null or has no children. A child that fails the cast or construction is logged
	 * and skipped, so the list can be shorter than the count, or even empty.
	 */
	private ArrayList<GOMailInfo> getGReply(SoapObject soapobj) {
		ArrayList<GOMailInfo> list = null;
		int count;
		if (soapobj != null) {
			count = soapobj.getPropertyCount();
			if (count > 0)
				list = new ArrayList<GOMailInfo>();
			else
				return null;
			for (int i = 0; i < count; i++) {
				try {
					SoapObject sobj = (SoapObject) soapobj.getProperty(i);
					GOMailInfo g = new GOMailInfo(sobj);
					list.add(g);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return list;
	}

	/**
	 * Clears the shown replies at once, so old entries vanish while the request runs; the fresh
	 * list comes back through MSG_LOAD_SUCCESS.
	 */
	private void checkReplyList() {
		gReplyList.clear();
		replyListAdapter.notifyDataSetChanged();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("umid", userMailInfo.getG_UMID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchG_UserMailReplyByUmid", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;

					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						// Replies sit under the "tag" property of the response.
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						ArrayList<GOMailInfo> list = getGReply(soapobj);
						// A null list, meaning no replies, posts nothing, so the cleared list
						// stays empty.
						if (list != null) {
							mHandler.obtainMessage(mHandler.MSG_LOAD_SUCCESS, list).sendToTarget();
						}
					} else {
						sendHandlerPrompt(msg);
					}
				} else {
					// A null response only hides the prompt, with no message to the user.
					hidePrompt();
				}
			}
		});

	}

	@Override
	public void initData() {
		if (isOpened)
			return;
		this.isOpened = true;
		// A missing argument leaves every field blank and loads no replies, but isOpened is
		// already true, so later calls do not retry.
		userMailInfo = (UserMailInfo) getArguments().getSerializable(
				"userMailInfo");
		if (userMailInfo == null)
			return;
		tv_title.setText(userMailInfo.getG_UMTitle());
		// Letter type 1 hides the status row and send box and shows the user row; other types show
		// a status string and use the send_num text as a "reply" label.
		if (userMailInfo.getLetterType() == 1) {
			ll_statu_sh.setVisibility(View.GONE);
			sendbox.setVisibility(View.GONE);
			ll_user.setVisibility(View.VISIBLE);
		} else {
			// The state is shifted by one to index the array, e.g. state 0 reads entry 1.
			tv_statu.setText(resources.getStringArray(R.array.fstatu)[userMailInfo
					.getG_UMState() + 1]);
			send_icon.setVisibility(View.GONE);
			send_num.setText(getResources().getString(R.string.hui_fu));
			ll_user.setVisibility(View.GONE);
		}
		// The attachment link is shown only when there is a file name.
		if (userMailInfo.getG_UMFName().length() == 0) {
			tv_download_file.setVisibility(View.GONE);
		} else {
			tv_download_file.setVisibility(View.VISIBLE);
		}
		tv_xname.setText(userMailInfo.getG_xxname());
		tv_senduser.setText(userMailInfo.getG_UMName());
		tv_type.setText(userMailInfo.getGmytypeName());
		tv_sendtime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(userMailInfo.getG_UMTime()));
		wv_context.setText(userMailInfo.getG_UMContent());
		checkReplyList();
	}

	@Override
	public void getFirstData() {
	}

	/**
	 * Handles both message kinds on the thread that created the handler.
	 */
	private class mHandler extends Handler {
		private static final int MSG_LOAD_SUCCESS = 1;
		private static final int MSG_LOAD_REPLY = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOAD_SUCCESS:
				@SuppressWarnings("unchecked")
				ArrayList<GOMailInfo> list = (ArrayList<GOMailInfo>) msg.obj;
				// Appends rather than replaces; checkReplyList has already cleared the list before
				// each load.
				gReplyList.addAll(list);
				grallnumm = list.size();
				if (userMailInfo.getLetterType() == 1) {
					// The count shows only for type 1, since other types use send_num for the
					// reply label.
					send_num .setText(grallnumm +"");
				}
				replyListAdapter.notifyDataSetChanged();
				// Returns to the top so the letter header is visible after the list grows.
				scrollView.scrollTo(0, 0);
				break;
			case MSG_LOAD_REPLY:
				checkReplyList();
				break;
			}
		}
	}
}
