/*
 * Loads the roboto.ttf typeface from the app assets once, in the constructor, and applies that
 * same instance to each TextView passed in.
 */
package com.alvovel.nameannouncer.utilityservice;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class ApplyFont
{
 Typeface robotoFont;
 public ApplyFont(Context context)
 {
	robotoFont=Typeface.createFromAsset(context.getAssets(), "roboto.ttf");
 }
	public void getApplyFont(TextView txtview)
	{
		txtview.setTypeface(robotoFont);
	}
}
