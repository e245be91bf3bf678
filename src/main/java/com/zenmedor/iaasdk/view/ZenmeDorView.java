/*
 * A RelativeLayout that inflates the ad card layout into itself and lets callers set the text of
 * its ad_flag label.
 */
package com.zenmedor.iaasdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmedor.iaasdk.R;

public class ZenmeDorView extends RelativeLayout {

	TextView adFlag = null;
	public ZenmeDorView(Context context) {
		this(context, null);
	}

	/**
	 * Inflates the ad layout and finds ad_flag; the one-argument constructor comes here too.
	 */
	public ZenmeDorView(Context context, AttributeSet attrs) {  
		super(context, attrs);  
		View.inflate(context, R.layout.zenmedor_ad_layout, this);
		adFlag = findViewById(R.id.ad_flag);
	}  
	
	/**
	 * The label is looked up once in the constructor, so this only replaces its text.
	 */
	public void setAdFlag(String flag){
		adFlag.setText(flag);
	}
}
