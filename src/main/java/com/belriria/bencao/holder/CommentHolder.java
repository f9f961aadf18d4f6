/*
 * Holds a content text view and five star image views for one comment, plus a score painter.
 */
package com.belriria.bencao.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.bencao.R;

public class CommentHolder {
	public TextView tv_content;
	public ImageView star1;
	public ImageView star2;
	public ImageView star3;
	public ImageView star4;
	public ImageView star5;

	/** Lights the stars up to the score. */
	public void showScore(int score) {
		// Example: a score of 3 lights star1 to star3 and dims star4 and star5. A score of 0 or
		// less dims all five, and 5 or more lights all five. All five fields must be set before
		// this is called.
		ImageView[] stars = {star1, star2, star3, star4, star5};
		for (int i = 0; i < stars.length; i++) {
			stars[i].setImageResource(i < score ? R.drawable.icon_star_on : R.drawable.icon_star);
		}
	}
}
