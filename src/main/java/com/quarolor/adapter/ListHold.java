/*
 * Holds the four views of one list row so the adapter looks them up only once per inflated row.
 */
package com.quarolor.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ListHold
{
	TextView listTextView1 = null;
	TextView listTextView2 = null;
	ImageView listImageView = null;
	Button listButton = null;
}
