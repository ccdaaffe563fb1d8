/*
 * Shows a coupon's name, expiry date and QR image, read from a JSON-encoded CouponItem passed in
 * the intent extra "data". onCreate parses the extra, closes the screen when no item results,
 * formats the end date with formatDate and hands the QR image URL to ImageManager.
 */
package com.netease.youhuiquan.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.common.image_loader.ImageManager;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.CouponItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SubTabBiCodeActivity extends BaseActivity {
	ImageView qrcodeView;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	Calendar calendar = Calendar.getInstance();
	Date date = new Date();

	/**
	 * Parses the string as a millisecond timestamp and formats it as yyyy-MM-dd; unparsable input,
	 * null or 0 returns "", e.g. "abc" and "0" both give an empty string.
	 */
	private String formatDate(String date) {
		long dt = 0;
		try {
			dt = Long.valueOf(date);
		} catch (Exception e) {
		}
		if (dt != 0) {
			return dateFormat.format(dt);
		}
		return "";
	}

	@Override
	protected void initContent() {
		setHeaderMode(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subtab_bicode);
		setTitle("二维码详情");

		nameView = (TextView) findViewById(R.id.bicode_coupon_name_view);
		expiryView = (TextView) findViewById(R.id.bicode_expiry_view);
		qrcodeView = (ImageView) findViewById(R.id.bicode_img);
		CouponItem item = null;
		try {
			String data = getIntent().getStringExtra("data");
			item = (CouponItem) JsonMapper.getInstance().fromJson(data, CouponItem.class);
		} catch (Exception e) {

		}
		// Any exception while reading or parsing leaves item null, so the screen closes before any
		// field below is used.
		if (item == null) {
			finish();
			return;
		}

		String couponName = item.getCouponName();
		item.getCouponDetail();
		String endTime = formatDate(item.getCouponEndDate());
		StringBuffer stringBuffer = new StringBuffer();

		if (!StringUtils.isEmpty(couponName)) {
			nameView.setText(couponName);
		} else {
			nameView.setText("");
		}
		// The expiry line is added only when formatDate produced a date; otherwise the view gets
		// an empty string.
		if (!StringUtils.isEmpty(endTime)) {
			stringBuffer.append("有效期至：" + endTime + "\n");
		}
		expiryView.setText(stringBuffer.toString());

		// Passes the QR image URL to ImageManager together with a ShopImageListener built from
		// this activity.
		ImageManager.getImage(item.getCouponQrcodeUrl(), new ShopImageListener(SubTabBiCodeActivity.this));
	}

	private TextView nameView;
	private TextView expiryView;
}
