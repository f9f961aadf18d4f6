/*
 * Captures one picture, tries to read a QR code from it and returns the decoded text to the
 * caller. initView sends message 1 to the base handler, so capture and decoding run in apiMessage
 * after setup. The screen then closes itself in every case: with RESULT_OK and a "result" extra on
 * success, or with result code 404 otherwise.
 */
package com.belriria.bencao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.belriria.bencao.R;
import com.belriria.bencao.base.BaseActivity;
import com.belriria.utils.manager.AppManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import device.Camera;

/**
 * 扫一扫
 */
@ContentView(R.layout.activity_sweep)
public class SweepActivity extends BaseActivity {
	@ViewInject(R.id.tv_saoma_tip)
	private TextView tv_saoma_tip;// 扫码提示

	@Override
	protected void initHead() {
		setTitle(getIntent().getStringExtra("str_title"));
		setLeftBack();
	}

	@Override
	protected void initView() {
		tv_saoma_tip.setText(getIntent().getStringExtra("str_saoma_tip"));
		// Posting through the handler defers capture until initView has returned.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void apiMessage(int what) {
		switch (what) {
		case 1:
			String result = decode(Camera.takePicture());
			if (result != null) {
				Intent intent = new Intent();
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
			} else {
				setResult(404);
			}
			AppManager.getInstance().killActivity(this);
			break;
		}
	}

	/**
	 * 解析图片中的二维码，没有时返回null
	 */
	private String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Pixels are copied row by row as packed ARGB ints, the form RGBLuminanceSource takes as
		// input.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}
}
